/*
 * Fragment pager that allows pages with no fragment. When getItem returns null, a shared marker
 * object is returned for that page, and every later callback skips the marker so the base pager
 * never handles a null fragment. Such a page shows nothing.
 */
package com.calvera.baselibrary.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Fragment 分页适配器。getItem 为 null 的页（其模块不在应用中）留空。
 */
public abstract class FragmentPAGERAdapter extends FragmentPagerAdapter {

    private static final Object EMPTY_PAGE = new Object();

    public FragmentPAGERAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public abstract int getCount();

    @NonNull
    @Override
    public abstract Fragment getItem(int position);

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // getItem is called here only to test for null; the base class may call it again when it
        // has to create the fragment.
        return getItem(position) == null ? EMPTY_PAGE : super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object != EMPTY_PAGE) {
            super.destroyItem(container, position, object);
        }
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object != EMPTY_PAGE) {
            super.setPrimaryItem(container, position, object);
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The marker matches no view, so an empty page never claims one.
        return object != EMPTY_PAGE && super.isViewFromObject(view, object);
    }
}
