/*
 * Declares the binding for one row of applicant info. It looks up the label, value and avatar
 * views from the root once, and holds the ApplyCheckInfoItem that the implementation shows.
 * Subclasses supply setItem.
 */
package com.calvera.learning.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.calvera.learning.R;

import app.shared.learning.ui.check.model.ApplyCheckInfoItem;

/**
 * Binding of learning_apply_check_info_item: variable item.
 */
public abstract class LearningApplyCheckInfoItemBinding extends ViewDataBinding {
    public final TextView label;
    public final TextView value;
    public final ImageView avatar;
    /**
     * Null until setItem is called; the implementation treats null as an empty row.
     */
    protected ApplyCheckInfoItem mItem;

    protected LearningApplyCheckInfoItemBinding(Object component, View root, int localFieldCount) {
        super(component, root, localFieldCount);
        label = root.findViewById(R.id.tv_apply_check_label);
        value = root.findViewById(R.id.tv_apply_check_value);
        avatar = root.findViewById(R.id.iv_apply_check_avatar);
    }

    public abstract void setItem(ApplyCheckInfoItem item);
}
