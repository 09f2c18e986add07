/*
 * Home news section. It inflates its layout into itself, rebuilds one row per news map on each
 * setData, and forwards the "more" tap to an optional callback. A tapped row opens the news detail
 * screen with that map's id.
 */
package com.calvera.home.view.entrynews;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvera.home.R;
import com.calvera.news.ui.detail.NewsDetailActivity;

import java.util.List;
import java.util.Map;

import app.home.callback.news.NewsMoreCallback;

/**
 * 首页资讯区：标题、“更多”和资讯标题列表（每项的 "title"、"date"；点一项按 "id" 打开该资讯）
 */
public class EntryNews extends LinearLayout {

    private final LinearLayout listView;
    private NewsMoreCallback moreCallback;

    public EntryNews(Context context) {
        this(context, null);
    }

    public EntryNews(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.home_view_entry_news, this);
        listView = findViewById(R.id.home_news_list);
        findViewById(R.id.home_news_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is optional; taps before it is set do nothing.
                if (moreCallback != null) {
                    moreCallback.onMoreClick();
                }
            }
        });
    }

    public void setCheckMoreListener(NewsMoreCallback callback) {
        moreCallback = callback;
    }

    public void setData(List<Map<String, String>> datas) {
        // Old rows are cleared first, so null data leaves an empty list rather than stale rows.
        listView.removeAllViews();
        if (datas == null) {
            return;
        }
        for (final Map<String, String> news : datas) {
            // Inflated without a parent, so the row's root layout params are dropped and addView
            // gives it default ones.
            View item = inflate(getContext(), R.layout.home_item_entry_news, null);
            ((TextView) item.findViewById(R.id.home_news_title)).setText(news.get("title"));
            ((TextView) item.findViewById(R.id.home_news_date)).setText(news.get("date"));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A missing "id" key passes a null extra. A missing title or date just leaves
                    // that text empty.
                    getContext().startActivity(new Intent(getContext(), NewsDetailActivity.class).putExtra("news_id", news.get("id")));
                }
            });
            listView.addView(item);
        }
    }
}
