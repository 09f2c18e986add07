/*
 * A vertical bar with a row of equally weighted title tabs above a thin coloured indicator line.
 * setTabList rebuilds the tabs and selects the first one. selectTab recolours the titles and moves
 * the indicator. scrollIndicator can be driven from page-scroll callbacks to slide the line
 * between tabs. Clicks go to an optional listener and do not change the selection by themselves.
 */
package com.calvera.baselibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvera.baseresource.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部标签栏：一排标题，选中的标签着色，下方指示条随翻页移动
 */
public class TopTab extends LinearLayout {

    /**
     * 标签点击。调用两个参数的方法，只带位置的方法与之相连，实现其一即可。
     */
    public interface OnItemClickListener {

        /**
         * Both defaults end in the position-only method, so overriding either one is enough.
         * Overriding neither ignores clicks.
         */
        default void onItemClick(View view, int position) {
            onItemClick(position);
        }

        default void onItemClick(int position) {
        }
    }

    private final LinearLayout tabContainer;
    private final View indicator;
    /**
     * Kept in the same order as the titles, so list indices match tab positions.
     */
    private final List<TextView> tabs = new ArrayList<>();
    /**
     * Read when a click happens, so a listener set after setTabList still receives clicks.
     */
    private OnItemClickListener itemClickListener;

    public TopTab(Context context) {
        this(context, null);
    }

    public TopTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabContainer = new LinearLayout(context);
        addView(tabContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        indicator = new View(context);
        indicator.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
        // The width starts at 0 and is set by scrollIndicator. The height is 2dp converted to
        // pixels.
        addView(indicator, new LayoutParams(0, (int) (2 * getResources().getDisplayMetrics().density)));
    }

    public void setTabList(List<String> titles) {
        tabContainer.removeAllViews();
        // Views and list are cleared together so they stay in step when titles are replaced.
        tabs.clear();
        for (int i = 0; i < titles.size(); i++) {
            // Captured per tab so each click listener reports its own index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            int padding = (int) (10 * getResources().getDisplayMetrics().density);
            tab.setPadding(0, padding, 0, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });
            // Zero width with weight 1 splits the row evenly among the tabs.
            tabContainer.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            tabs.add(tab);
        }
        // With no titles this only recolours nothing, because scrollIndicator returns early on an
        // empty list.
        selectTab(0);
    }

    public void selectTab(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            // A position outside the range leaves every tab unselected and uses the normal colour.
            tabs.get(i).setSelected(i == position);
            tabs.get(i).setTextColor(ContextCompat.getColor(getContext(), i == position ? R.color.colorPrimary : R.color.text_global));
        }
        scrollIndicator(position, 0f);
    }

    /**
     * 指示条移到 position 页并向下一页偏移 offset（最后一页传 -1）
     */
    public void scrollIndicator(int position, float offset) {
        if (tabs.isEmpty()) {
            return;
        }
        // Before layout getWidth is 0, so the screen width stands in. For example, 1080 px and 4
        // tabs give 270 px per tab.
        int tabWidth = (getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels) / tabs.size();
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        params.width = tabWidth;
        // Negative offsets are clamped to 0, so passing -1 on the last page keeps the line under
        // that tab. With position 1, offset 0.5 and 270 px tabs, the margin is 405 px.
        params.leftMargin = (int) (tabWidth * (position + Math.max(offset, 0f)));
        indicator.setLayoutParams(params);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }
}
