/*
 * Shows one news item in a NewsDetailFragment, titled with the entry name followed by 详情. It needs
 * a "news_id" extra: without one it shows a toast and finishes. Otherwise it passes the id and the
 * fragment to NewsDetailLoader.
 */
package com.calvera.news.ui.detail;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;

import com.calvera.baselibrary.model.entry.MainEntry;
import com.calvera.baselibrary.tools.ToastUtil;
import com.calvera.baselibrary.tools.json.JsonUtils;
import com.calvera.baseresource.base.BaseFragmentActivity;

public class NewsDetailActivity extends BaseFragmentActivity {

    private NewsDetailFragment detailFragment;
    private String newsId;

    @Override
    protected final Fragment getContentFragment() {

        // Created on the first call and reused after that, so the loader and the base class get
        // the same fragment.
        if (detailFragment == null) {
            detailFragment = NewsDetailFragment.newInstance();
        }

        return detailFragment;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTitleBar();
        // 获取传递来的新闻id
        Intent intent = getIntent();

        String title = "新闻";
        try {
            title = JsonUtils.fromJson(intent.getStringExtra("entry_data"), MainEntry.class).getName();
        } catch (Exception e) {
            // 不处理
        }
        // A parse failure or an empty name both fall back to 新闻; for example, an entry without a
        // name gives the title 新闻详情.
        title = (TextUtils.isEmpty(title) ? "新闻" : title) + "详情";
        // 标题
        setTitle(title);

        //获取新闻id
        newsId = intent.getStringExtra("news_id");
        // 如果获取失败
        if (TextUtils.isEmpty(newsId)) {
            ToastUtil.show(this, "无法获取新闻id");
            // The return stops onCreate before a loader is created for an empty id.
            finish();
            return;
        }
        //根据新闻id加载新闻的内容
        new NewsDetailLoader(newsId, detailFragment);
    }
}
