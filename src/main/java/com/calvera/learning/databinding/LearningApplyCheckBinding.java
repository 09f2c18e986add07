/*
 * Declares the data binding for the apply-check screen. It looks up the refresh layout, the list,
 * and the submit and cancel buttons from the root once, in the constructor. It also holds the view
 * model and the action handler that the implementation reads. Subclasses must supply setVm and
 * setHandler.
 */
package com.calvera.learning.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvera.learning.R;
import com.calvera.learning.mvvm.learning.check.LearningApplyCheckVM;

/**
 * Binding of learning_apply_check: variables vm and handler.
 */
public abstract class LearningApplyCheckBinding extends ViewDataBinding {
    public final SwipeRefreshLayout refreshLayout;
    public final RecyclerView recyclerView;
    public final Button submitButton;
    public final Button cancelButton;
    /**
     * Both are set only through setVm and setHandler and are read later, when bindings run or
     * buttons are clicked, so either one may still be null.
     */
    protected LearningApplyCheckVM mVm;
    protected LearningApplyCheckVM.ApplyCheckActions mHandler;

    protected LearningApplyCheckBinding(Object component, View root, int localFieldCount) {
        super(component, root, localFieldCount);
        refreshLayout = root.findViewById(R.id.refreshLayout);
        recyclerView = root.findViewById(R.id.recyclerView);
        submitButton = root.findViewById(R.id.btn_apply_check_submit);
        cancelButton = root.findViewById(R.id.btn_apply_check_cancel);
    }

    public abstract void setVm(LearningApplyCheckVM vm);

    public abstract void setHandler(LearningApplyCheckVM.ApplyCheckActions handler);
}
