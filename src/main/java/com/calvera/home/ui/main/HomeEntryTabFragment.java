/*
 * Builds a home entry block with two parts: a top strip of entries shown by a child
 * HomeEntryFlatFragment, and below it a paged grid of second-tier entries with one indicator dot
 * per page. onCreate reads the column and row counts from the arguments. The first onCreateView
 * reads both entry lists from LoginUtils, splits the second-tier list into pages of columnCount ×
 * rowCount, and fills each page's adapter before that page has a view. Later view recreations
 * reuse the fragments list. refreshViews then connects the dots, the pager adapter, the page
 * listener and the top fragment to the newly bound views, so it only works after those view fields
 * are set.
 */
package com.calvera.home.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calvera.baselibrary.account.LoginUtils;
import com.calvera.baselibrary.model.entry.MainEntry;
import com.calvera.baselibrary.view.AutoWrapViewPager;
import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.calvera.home.R;

import core.lib.base.device.FileManager;
import app.support.common.entry.EntryPosition;
import com.calvera.baselibrary.tools.json.JsonUtils;
import app.support.home.ui.main.HomeEntryAdapter;
import app.support.home.ui.main.HomeEntryPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeEntryTabFragment extends BaseLogicFragment {

    /**
     * Grid width of each page, overwritten from the "column" argument in onCreate.
     */
    public int columnCount = 3;

    /**
     * Rows per page. A value of 0 or less puts every second-tier entry on a single page.
     */
    public int rowCount = 2;

    public View topContainer;

    public HomeEntryFlatFragment flatFragment;

    public AutoWrapViewPager viewPager;

    public LinearLayout dotContainer;

    public FragmentStatePagerAdapter pagerAdapter;

    public List<MainEntry> entries;

    public List<HomeEntryFragment> fragments;

    public List<View> dots;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null arguments bundle throws here and is ignored, which keeps both defaults. A bundle
        // that lacks a key gives 0 for that count.
        try {
            Bundle bundle = getArguments();
            columnCount = bundle.getInt("column");
            rowCount = bundle.getInt("row");
        } catch (Exception e) { /* ignored */ }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // init views
        View resView = inflater.inflate(R.layout.item_entry_tab_container, null);
        topContainer = resView.findViewById(R.id.home_entry_top_container);
        viewPager = resView.findViewById(R.id.vp_home_entry);
        dotContainer = resView.findViewById(R.id.ll_home_entry_dot_container);

        // On view recreation the pages already exist, so they are rebound instead of being
        // rebuilt.
        if (fragments != null && fragments.size() > 0) {
            refreshViews();
        } else {
            // top items
            entries = LoginUtils.getInstance().getEntries(EntryPosition.Type.POSITION_TOP);
            // A null list becomes an empty one, so the JSON below and the top visibility check in
            // refreshViews both see zero entries.
            if (entries == null) {
                entries = new ArrayList<>();
            }
            flatFragment = new HomeEntryFlatFragment();
            Bundle bundle = new Bundle();
            // The flat fragment receives its entries serialized as JSON under "main_entry_list",
            // not as objects.
            bundle.putString("main_entry_list", JsonUtils.toJson(entries));
            flatFragment.setArguments(bundle);

            // get entry datas
            List<MainEntry> secondlyEntries = LoginUtils.getInstance().getEntries(EntryPosition.Type.POSITION_SECONDLY);
            if (secondlyEntries == null) {
                secondlyEntries = new ArrayList<>();
            }
            // Ceiling division with 3×2 = 6 entries per page. 13 entries give 1 + 12/6 = 3 pages
            // holding 6, 6 and 1. 6 entries give 1 page. An empty list gives 1 + (-1)/6 = 1,
            // because Java integer division truncates toward zero, so one empty page is still
            // built.
            int pageCount = 1;
            int countInFragment = columnCount * rowCount;
            if (rowCount > 0) {
                pageCount += (secondlyEntries.size() - 1) / countInFragment;
            }

            this.fragments = new ArrayList<>();
            for (int i = 0; i < pageCount; i++) {
                List<MainEntry> pageEntries;
                if (this.rowCount > 0) {
                    // The last page takes whatever is left, which may be fewer than
                    // countInFragment entries.
                    if (i == pageCount - 1) {
                        // subList returns a view backed by secondlyEntries, not a copy.
                        pageEntries = secondlyEntries.subList(i * countInFragment, secondlyEntries.size());
                    } else {
                        pageEntries = secondlyEntries.subList(i * countInFragment, i * countInFragment + countInFragment);
                    }
                } else {
                    pageEntries = secondlyEntries;
                }
                HomeEntryFragment fragment = new HomeEntryFragment();
                Bundle pageArguments = new Bundle();
                pageArguments.putInt("column", columnCount);
                // Passes the same column count, so every page lays out the same grid as this
                // fragment computed.
                fragment.setArguments(pageArguments);
                // The adapter is set before the page's view exists. HomeEntryFragment.onCreateView
                // then finds it non-null and keeps this data.
                if (fragment.adapter == null) {
                    fragment.adapter = new HomeEntryAdapter(fragment);
                }
                fragment.adapter.setData(pageEntries);
                this.fragments.add(fragment);
            }
        }
        refreshViews();
        return resView;
    }

    public final void refreshViews() {
        // Returns early when called before the views are bound or before the pages are built.
        if (viewPager == null || fragments == null) {
            return;
        }

        // add dots
        if (dots == null) {
            dots = new ArrayList<>();
            for (int i = 0; i < fragments.size(); i++) {
                LinearLayout.LayoutParams dotLayoutParams = new LinearLayout.LayoutParams(
                        (int) (5 * FileManager.density), (int) (5 * FileManager.density));
                dotLayoutParams.leftMargin = (int) (5 * FileManager.density);
                dotLayoutParams.rightMargin = (int) (5 * FileManager.density);
                View dotView = new View(getContext());
                dotView.setLayoutParams(dotLayoutParams);
                dotView.setBackgroundResource(R.drawable.home_bg_splash_dot_selector);
                dotView.setSelected(i == 0);
                dots.add(dotView);
            }
        }
        // Dots outlive the view, so each one is detached from any old parent before being added
        // here. addView rejects a child that still has a parent.
        dotContainer.removeAllViews();
        for (int i = 0; i < dots.size(); i++) {
            View dot = dots.get(i);
            if (dot.getParent() != null) {
                ((ViewGroup) dot.getParent()).removeView(dot);
            }
            dotContainer.addView(dot);
        }
        // The indicator is shown only when there is more than one page.
        if (dots.size() > 1) {
            dotContainer.setVisibility(View.VISIBLE);
        } else {
            dotContainer.setVisibility(View.GONE);
        }

        // The pager adapter is created on the first call and reused afterwards.
        viewPager.setAdapter(pagerAdapter == null ? pagerAdapter = new HomeEntryPagerAdapter(this, getChildFragmentManager()) : pagerAdapter);
        // Each call adds another listener. onPageSelected marks as selected only the dot whose
        // index equals the new page position.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (dots == null) {
                    return;
                }
                for (int i = 0; i < dots.size(); i++) {
                    dots.get(i).setSelected(i == position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Places flatFragment in the top container of the current view.
        getChildFragmentManager().beginTransaction().replace(R.id.home_entry_top_container, flatFragment).commit();

        // reset top hidden or visible
        if (entries == null || entries.size() == 0) {
            topContainer.setVisibility(View.INVISIBLE);
        } else {
            topContainer.setVisibility(View.VISIBLE);
        }
    }
}
