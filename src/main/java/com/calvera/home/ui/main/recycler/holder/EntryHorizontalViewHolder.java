/*
 * Row holder that turns its item view into a horizontal LinearLayout with a bottom gap of one
 * divider height, and navigates to the MainEntry stored in a clicked view's tag.
 */
package com.calvera.home.ui.main.recycler.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.calvera.baselibrary.model.entry.MainEntry;
import com.calvera.home.R;

import core.lib.base.util.EntryNavigator;

public class EntryHorizontalViewHolder extends EntryBaseViewHolder implements View.OnClickListener {
    public LinearLayout                 container;
    public int                          lineHeight       = 0;
    /**
     * Wrap-content params with weight 1, so children laid out with them share the row's leftover
     * width equally.
     */
    public LinearLayout.LayoutParams  horizontalParams;

    public EntryHorizontalViewHolder(View itemView, Context context) {
        super(itemView, context);
        horizontalParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        horizontalParams.weight = 1;
    }

    @Override
    public void initView(View view) {
        container = (LinearLayout) view;
        container.setOrientation(LinearLayout.HORIZONTAL);

        // The divider dimension doubles as the row's bottom margin, so rows sit one line height
        // apart.
        lineHeight = context.getResources().getDimensionPixelSize(R.dimen.line_normal_height);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.bottomMargin = lineHeight;
        container.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        // A tag of another type throws ClassCastException, which is caught and printed, so such a
        // click does nothing further.
        try {
            MainEntry entry = (MainEntry) v.getTag();
            EntryNavigator.navigate(context, entry);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
