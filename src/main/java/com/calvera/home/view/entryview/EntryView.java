/*
 * Lays the given views out as a grid of four columns, starting a new horizontal row every fourth
 * item.
 */
package com.calvera.home.view.entryview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

/**
 * 入口格子：每行四个
 */
public class EntryView extends LinearLayout {

    public static final int COLUMNS = 4;

    public EntryView(Context context) {
        this(context, null);
    }

    public EntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(List<View> items) {
        // Old rows are removed. The given views must not already have a parent, or addView throws.
        removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < items.size(); i++) {
            // Index 0 always opens a row first, so row is never null when used. Six items give
            // rows of 4 and 2; the second is half filled because weightSum stays at 4.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setWeightSum(COLUMNS);
                addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            row.addView(items.get(i), new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
