/*
 * Shows an ApplyCheckRecordItem's status text and its record's creation date on each rebind.
 * setItem stores the item, marks the binding dirty and requests a rebind. No fields are observed,
 * so later edits to an item need setItem again.
 */
package com.calvera.learning.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.shared.learning.ui.check.model.ApplyCheckRecordItem;

public class LearningApplyCheckRecordItemBindingImpl extends LearningApplyCheckRecordItemBinding {

    private boolean dirty;

    public LearningApplyCheckRecordItemBindingImpl(DataBindingComponent component, View root) {
        super(component, root, 0);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setItem(ApplyCheckRecordItem item) {
        mItem = item;
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        // A null item clears both texts, so a row reused from an older record does not keep that
        // record's values.
        status.setText(mItem == null ? null : mItem.getStatusText());
        date.setText(mItem == null ? null : mItem.record.getCreateDate());
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }
}
