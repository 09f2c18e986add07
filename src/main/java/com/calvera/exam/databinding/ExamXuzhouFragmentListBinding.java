/*
 * Abstract binding that exposes the exam list layout's swipe refresh layout and recycler view as
 * final fields for the fragment to configure.
 */
package com.calvera.exam.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvera.exam.R;

/**
 * Binding of exam_xuzhou_fragment_list (no variables).
 */
public abstract class ExamXuzhouFragmentListBinding extends ViewDataBinding {
    public final SwipeRefreshLayout refreshLayout;
    public final RecyclerView recyclerView;

    protected ExamXuzhouFragmentListBinding(Object component, View root, int localFieldCount) {
        super(component, root, localFieldCount);
        // Both views are found by id once, in the constructor; a layout without one of these ids
        // leaves that field null.
        refreshLayout = root.findViewById(R.id.refreshLayout);
        recyclerView = root.findViewById(R.id.recyclerView);
    }
}
