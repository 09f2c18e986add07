/*
 * Home screen that keeps a static reference to the live instance and fetches the entry list from
 * the server. Tabs are added only after that request finishes, whether it succeeds or fails. On
 * success the entries are saved first; on failure a toast shows the message. A tab change listener
 * hides the shared header on the question tab.
 */
package com.calvera.home.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import androidx.fragment.app.FragmentTabHost;

import com.calvera.baselibrary.account.LoginUtils;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.entry.MainEntry;
import com.calvera.baselibrary.tools.ToastUtil;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.home.R;
import com.calvera.home.ui.main.HomeEntryTabFragment;
import com.calvera.home.ui.main.HomeFragment;
import com.calvera.home.ui.question.QuestionMemberFragment;

/**
 * 主页：先从后台取首页入口，再建各个标签页（首页、服务、问答）。页头只在问答页隐藏，问答页有自己的标题栏。
 */
public class HomeActivity extends BaseActivity {

    public static final String ENTRY_QUERY_URL = "/entry/query";

    /**
     * Static handle to the current activity. onDestroy clears it only if it still points here, so
     * an older instance being destroyed doesn't clear a newer one.
     */
    public static HomeActivity instance;

    public FragmentTabHost tabHost;

    public View headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.home_activity_main);
        headerView = findViewById(R.id.home_header);
        tabHost = findViewById(android.R.id.tabhost);
        // setup must run before any addTab. Tab fragments are placed into the home_tab_content
        // container.
        tabHost.setup(this, getSupportFragmentManager(), R.id.home_tab_content);
        BaseQO qo = new BaseQO();
        // List result type, so the response is read with getList below.
        qo.setResultType(BaseQO.RESULT_TYPE_LIST);
        PostEngine.requestObject(ENTRY_QUERY_URL, qo, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                LoginUtils.saveEntries(HomeActivity.this, jsonResultO.getList(MainEntry.class));
                initTabs();
            }

            @Override
            public void onFailed(JSONResultO jsonResultO) {
                ToastUtil.show(HomeActivity.this, jsonResultO.getMessage());
                // Tabs are built on failure too, so the screen is never left without them. Saved
                // entries are left as they were, since saveEntries isn't called.
                initTabs();
            }
        });
    }

    @Override
    protected boolean hasTitleBar() {
        // Turns off the base class title bar; the layout's own header view is used instead.
        return false;
    }

    private void initTabs() {
        tabHost.addTab(tabHost.newTabSpec("home").setIndicator("首页"), HomeFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("entry").setIndicator("服务"), HomeEntryTabFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("question_list").setIndicator("问答"), QuestionMemberFragment.class, null);
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Only the "question_list" tag hides the header. Switching back to home or entry
                // shows it again.
                headerView.setVisibility("question_list".equals(tabId) ? View.GONE : View.VISIBLE);
            }
        });
        // opens on the home tab (also where the tab host is stood in for, as in the Robolectric host)
        tabHost.setCurrentTabByTag("home");
    }

    @Override
    protected void onDestroy() {
        // Cleared only when it still refers to this activity.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
