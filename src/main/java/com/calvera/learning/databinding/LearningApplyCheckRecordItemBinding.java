/*
 * Declares the binding for one review record row: the status and date views, looked up once from
 * the root, plus the ApplyCheckRecordItem to show. Subclasses supply setItem.
 */
package com.calvera.learning.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.calvera.learning.R;

import app.shared.learning.ui.check.model.ApplyCheckRecordItem;

/**
 * Binding of learning_apply_check_record_item: variable item.
 */
public abstract class LearningApplyCheckRecordItemBinding extends ViewDataBinding {
    public final TextView status;
    public final TextView date;
    /**
     * Null until setItem is called, then read on each rebind.
     */
    protected ApplyCheckRecordItem mItem;

    protected LearningApplyCheckRecordItemBinding(Object component, View root, int localFieldCount) {
        super(component, root, localFieldCount);
        status = root.findViewById(R.id.tv_apply_check_status);
        date = root.findViewById(R.id.tv_apply_check_date);
    }

    public abstract void setItem(ApplyCheckRecordItem item);
}
