/*
 * Hosts the knowledge market home screen. It sets the title from the "entry_data" JSON extra, puts
 * a tinted search icon on the title bar, and places a KnowledgeMainFragment in the layout
 * container. The right-icon tap opens SearchActivity, with CourseListActivityDeprecated as the
 * results screen.
 */
package com.calvera.knowledge.market.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calvera.baselibrary.model.entry.MainEntry;
import com.calvera.baselibrary.tools.json.JsonUtils;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.common.SearchActivity;
import com.calvera.knowledge.R;
import com.calvera.knowledge.market.ui.fragment.KnowledgeMainFragment;

/**
 * 医学超市主页。
 */
public class KnowLedgeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 主布局
     */
    private KnowledgeMainFragment knowledgeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge);

        String title = "医学超市";
        try {
            // Any exception from parsing the extra or reading the name is caught, so the default
            // title stays.
            MainEntry entry = JsonUtils.fromJson(getIntent().getStringExtra("entry_data"), MainEntry.class);
            title = entry.getName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        setTitle(title);
        initTitleBar();
        setRightIcon(tintDrawable(R.drawable.base_ic_search_light, R.color.text_global_title));

        if (knowledgeFragment == null) {
            knowledgeFragment = new KnowledgeMainFragment();
        }

        // replace swaps out any fragment already held in the container for this one.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_knowledge_main_fragment, knowledgeFragment).commit();
    }

    // 跳转到搜索界面。
    @Override
    protected final void onTitleRightClick() {
        // Search results open CourseListActivityDeprecated. This page is not finished, so it stays
        // in the back stack.
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("CLASS_TYPE_KEY", CourseListActivityDeprecated.class);
        intent.putExtra("SP_HISTORY_KEY", "lesson_history");
        startActivity(intent);
    }

}
