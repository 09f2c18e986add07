/*
 * Shows one page of home entries as a vertical grid and opens the tapped entry through
 * EntryNavigator. onAttach reads the column count from the "column" argument and derives itemWidth
 * from it. onCreateView builds the recycler view and adapter only when they do not exist yet and
 * reuses them when the view is recreated, so a caller may fill adapter with data before this
 * fragment has a view.
 */
package com.calvera.home.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvera.baselibrary.model.entry.MainEntry;
import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.calvera.baseresource.view.recyclerview.IRecyclerView;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;

import core.lib.base.device.FileManager;
import app.support.common.util.EntryNavigator;
import app.support.home.ui.main.HomeEntryAdapter;
import app.support.widget.view.recycler.listener.OnItemClickListener;

public class HomeEntryFragment extends BaseLogicFragment {

    public IRecyclerView recyclerView;

    public IAdapter<MainEntry> adapter;

    public int columns = 3;

    public int itemWidth = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // If getArguments() is null the exception is swallowed and columns keeps its default of 3.
        try {
            columns = getArguments().getInt("column");
        } catch (Exception e) { /* ignored */ }
        // Integer share of the screen width per column: a 1080-pixel screen with 3 columns gives
        // 360 per item.
        itemWidth = FileManager.screenWidth / columns;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (recyclerView == null) {
            recyclerView = new IRecyclerView(getContext());
        }
        // Creates an adapter only when none was assigned, so data placed in adapter before the
        // view existed is kept.
        recyclerView.setAdapter(adapter == null ? adapter = new HomeEntryAdapter(this) : adapter);
        // GridLayoutManager is a LinearLayoutManager, so the orientation setter below applies, and
        // columns sets the span count.
        LinearLayoutManager layoutManager = new GridLayoutManager(getContext(), columns);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The page shows a fixed list, so pull-to-refresh and load-more are both turned off.
        recyclerView.setEnableRefresh(false);
        recyclerView.setLoadMoreEnabled(false);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        recyclerView.setLayoutParams(layoutParams);
        recyclerView.setOnDataItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
                // Reads the item through the fragment's field, because the callback's adapter
                // parameter hides that name here.
                MainEntry entry = HomeEntryFragment.this.adapter.getItem(position);
                EntryNavigator.openEntry(getContext(), entry);
            }
        });
        return recyclerView;
    }
}
