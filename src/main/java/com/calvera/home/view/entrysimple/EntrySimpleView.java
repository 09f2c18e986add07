/*
 * Row of text entries that share the width equally. setData rebuilds the row and hides it when the
 * list is null or empty.
 */
package com.calvera.home.view.entrysimple;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvera.baselibrary.model.entry.MainEntry;

import java.util.List;

import app.support.common.util.EntryNavigator;

/**
 * 文字入口一行，点击打开入口
 */
public class EntrySimpleView extends LinearLayout {

    public EntrySimpleView(Context context) {
        this(context, null);
    }

    public EntrySimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<MainEntry> entries) {
        removeAllViews();
        // Hidden for null or empty data, and shown again when later data has entries.
        setVisibility(entries == null || entries.isEmpty() ? GONE : VISIBLE);
        if (entries == null) {
            return;
        }
        // 12dp of vertical padding in pixels; at density 3.0 that is 36px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (final MainEntry entry : entries) {
            TextView item = new TextView(getContext());
            item.setText(entry.getName());
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, padding, 0, padding);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each listener captures the entry its row was built for.
                    EntryNavigator.openEntry(getContext(), entry);
                }
            });
            // Zero width with weight 1 splits the row evenly; with four entries each gets a
            // quarter.
            addView(item, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
