/*
 * Hosts a NewsListFragment. The title comes from the name in the JSON "entry_data" extra and falls
 * back to the default when that extra is missing or cannot be parsed. The same extra and a news
 * type are passed to the fragment as arguments.
 */
package com.calvera.news.ui;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;

import com.calvera.baselibrary.model.entry.MainEntry;
import com.calvera.baselibrary.tools.json.JsonUtils;
import com.calvera.baseresource.base.BaseFragmentActivity;

public class NewsListActivity extends BaseFragmentActivity {

    private NewsListFragment listFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String title = "新闻";
        try {
            title = JsonUtils.fromJson(getIntent().getStringExtra("entry_data"), MainEntry.class).getName();
        } catch (Exception e) {
            // 不处理
        }
        setTitle(title);
        initTitleBar();
    }

    @Override
    protected final Fragment getContentFragment() {

        // Built only once; the arguments are set before the fragment is returned, and the fragment
        // reads them in onAttach.
        if (listFragment == null) {

            String type = getIntent().getStringExtra("news_type");
            // A missing or empty "news_type" extra falls back to "news", so the fragment always
            // gets a non-empty type to filter by.
            type = TextUtils.isEmpty(type) ? "news" : type;

            listFragment = new NewsListFragment();
            Bundle arguments = new Bundle();
            arguments.putString("news_type", type);
            arguments.putString("entry_data", getIntent().getStringExtra("entry_data"));
            listFragment.setArguments(arguments);
        }

        return listFragment;
    }

}
