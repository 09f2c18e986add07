/*
 * Shows a list of ready-made views as ViewPager pages, with each view acting as its own page key.
 * instantiateItem detaches a view from any old parent, gives it a click handler that routes by the
 * view's tag, and adds it to the pager, while destroyItem only removes it. Because getItemPosition
 * always answers POSITION_NONE, every notifyDataSetChanged makes the pager drop and rebuild all
 * its pages from the current items list.
 */
package com.calvera.home.ui.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.calvera.baselibrary.model.hospital.entity.Hospital;

import app.home.news.model.NewsItem;

import router.Router;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter<T extends View> extends PagerAdapter {
    /**
     * Public and mutable. The list-taking constructor keeps the caller's list reference rather
     * than a copy, so changes made through either reference show in the pager after
     * notifyDataSetChanged.
     */
    public List<T> items = new ArrayList<>();

    public ViewPagerAdapter(Context context, List<T> items) {
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
    }

    public ViewPagerAdapter(Context context) {
        this.items = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The page object is the page's view, which holds even once the list has changed or emptied.
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final View view = items.get(position);
        // A View can have only one parent, and addView throws if it already has one, so a view
        // still attached from an earlier instantiation is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // 处理点击
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener replaces any earlier one on the view. A Hospital tag opens the
                // hospital detail route with its id, a NewsItem tag opens its own router URI only
                // when that URI is non-empty, and a null or other tag does nothing.
                if (v.getTag() == null) {
                    return;
                }
                if (v.getTag() instanceof Hospital) {
                    Hospital hospital = (Hospital) v.getTag();
                    Router.build(
                            "calvera://biz/user/hospital/detail" + "?hospital_id=" + hospital.getId()).start(v.getContext()
                    );
                } else if (v.getTag() instanceof NewsItem) {
                    NewsItem news = (NewsItem) v.getTag();
                    if (!TextUtils.isEmpty(news.getRouterUri())) {
                        Router.build(news.getRouterUri()).start(v.getContext());
                    }
                }
            }
        });
        container.addView(view);
        return view;
    }
}
