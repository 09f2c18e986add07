/*
 * Fills a horizontal scroll strip from a BaseAdapter. The strip's first child must be a
 * LinearLayout, which is emptied and then given one view per adapter item. A click on an item
 * clears every item's background, then tells the optional image-change listener and the optional
 * item-click listener which position was tapped.
 */
package com.calvera.knowledge.market.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 横向滑动的分组条：第一个子控件（LinearLayout）放入适配器的每一项，点击一项时其余项的背景复原
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

    private CurrentImageChangeListener currentImageChangeListener;
    private OnItemClickListener onItemClickListener;

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentImageChangeListener(CurrentImageChangeListener listener) {
        currentImageChangeListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setAdapter(BaseAdapter adapter) {
        // This fails if the first child is absent or is not a LinearLayout, so the layout must
        // declare one.
        final LinearLayout container = (LinearLayout) getChildAt(0);
        container.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // Views are always built fresh, with a null convertView, because the strip recycles
            // nothing.
            View item = adapter.getView(i, null, container);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Backgrounds are cleared before the callbacks run, so a highlight that a
                    // listener sets on the tapped view survives. Reversing the order would wipe
                    // that highlight.
                    for (int j = 0; j < container.getChildCount(); j++) {
                        container.getChildAt(j).setBackgroundColor(Color.TRANSPARENT);
                    }
                    if (currentImageChangeListener != null) {
                        currentImageChangeListener.onCurrentImgChanged(position, v);
                    }
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
            container.addView(item);
        }
    }

    public interface CurrentImageChangeListener {
        void onCurrentImgChanged(int position, View viewIndicator);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
