/*
 * Abstract binding for the exam tab layout. It exposes the TabLayout and ViewPager, looked up by
 * id in the constructor, and keeps in mModel the ExamTabVM passed to setModel.
 */
package com.calvera.exam.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.calvera.exam.R;
import com.calvera.exam.xuzhou.ui.tab.ExamTabVM;
import com.google.android.material.tabs.TabLayout;

/**
 * Binding of exam_xuzhou_fragment_tab: variable model.
 */
public abstract class ExamXuzhouFragmentTabBinding extends ViewDataBinding {
    public final TabLayout tabLayout;
    public final ViewPager viewPager;
    protected ExamTabVM mModel;

    protected ExamXuzhouFragmentTabBinding(Object component, View root, int localFieldCount) {
        super(component, root, localFieldCount);
        tabLayout = root.findViewById(R.id.tabLayout);
        viewPager = root.findViewById(R.id.viewPager);
    }

    /**
     * The only typed way to hand over the model; the subclass stores it in mModel.
     */
    public abstract void setModel(ExamTabVM model);
}
