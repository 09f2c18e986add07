/*
 * Holder for a three-tile image grid made of one large square tile and two half-height tiles, all
 * sized from the screen width. The tiles are kept in gridViews in index order 0, 1, 2, and a click
 * navigates to the MainEntry held in the clicked view's tag.
 */
package com.calvera.home.ui.main.recycler.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.calvera.baselibrary.model.entry.MainEntry;
import com.calvera.home.R;

import core.lib.base.device.FileManager;
import core.lib.base.util.EntryNavigator;

import java.util.ArrayList;
import java.util.List;

public class EntryTriangleViewHolder extends EntryBaseViewHolder implements View.OnClickListener {


    /**
     * Filled in initView in tile order, so index 0 is always the large tile.
     */
    public List<View> gridViews;

    public EntryTriangleViewHolder(View itemView, Context context) {
        super(itemView, context);
    }

    @Override
    public void initView(View view) {

        gridViews = new ArrayList<>();
        ImageView gridImg0 = (ImageView) findView(R.id.home_img_grid_0);
        ImageView gridImg1 = (ImageView) findView(R.id.home_img_grid_1);
        ImageView gridImg2 = (ImageView) findView(R.id.home_img_grid_2);

        // Every size comes from FileManager.screenWidth. For 1080 this gives tile 0 as 540x540
        // and tiles 1 and 2 as 540x270, so the two small tiles together match the large one's
        // height.
        gridImg0.getLayoutParams().width = (int) (FileManager.screenWidth / 2f);
        gridImg0.getLayoutParams().height = (int) (FileManager.screenWidth / 2f);

        gridImg1.getLayoutParams().width = (int) (FileManager.screenWidth / 2f);
        // The int casts truncate. An odd width such as 1081 gives 540 for the halves and 270 for
        // the quarters, which are 270.25 before the cast.
        gridImg1.getLayoutParams().height = (int) (FileManager.screenWidth / 4f);

        gridImg2.getLayoutParams().width = (int) (FileManager.screenWidth / 2f);
        gridImg2.getLayoutParams().height = (int) (FileManager.screenWidth / 4f);

        gridViews.add(gridImg0);
        gridViews.add(gridImg1);
        gridViews.add(gridImg2);
    }

    @Override
    public void onClick(View v) {
        // A tag of another type throws ClassCastException, which is caught and only printed, so
        // the click has no effect.
        try {
            MainEntry entry = (MainEntry) v.getTag();
            EntryNavigator.navigate(context, entry);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
