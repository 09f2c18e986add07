/*
 * Page transformer that leaves pages untouched, so paging keeps the pager's plain sliding motion.
 */
package com.calvera.home.view.banner.transformer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * 默认翻页：平移，不加效果
 */
public class DefaultTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(@NonNull View page, float position) {
    }
}
