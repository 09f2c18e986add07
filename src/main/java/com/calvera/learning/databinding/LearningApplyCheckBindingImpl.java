/*
 * Wires the apply-check buttons and keeps the cancel button's enabled state in step with the view
 * model. The click listeners read mHandler and mVm at click time, so both can be set after
 * construction. executeBindings observes cancelEnabled through LiveData slot 0, and a change there
 * marks the binding dirty and rebinds.
 */
package com.calvera.learning.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import com.calvera.learning.mvvm.learning.check.LearningApplyCheckVM;

/**
 * Submit and cancel call the handler with vm; cancel is enabled by vm.cancelEnabled (LiveData slot 0).
 */
public class LearningApplyCheckBindingImpl extends LearningApplyCheckBinding {

    private boolean dirty;

    public LearningApplyCheckBindingImpl(DataBindingComponent component, View root) {
        // One local field, which is slot 0, used for the cancelEnabled LiveData.
        super(component, root, 1);
        setRootTag(root);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHandler != null) {
                    mHandler.showSubmitDialog(mVm);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHandler != null) {
                    mHandler.showCancelDialog(mVm);
                }
            }
        });
        invalidateAll();
    }

    @Override
    public void setVm(LearningApplyCheckVM vm) {
        mVm = vm;
        invalidateAll();
    }

    @Override
    public void setHandler(LearningApplyCheckVM.ApplyCheckActions handler) {
        // No rebind is needed here, because the handler is only read inside the click listeners.
        mHandler = handler;
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        LiveData<Boolean> enabled = mVm == null ? null : mVm.cancelEnabled;
        // Observes the current LiveData in slot 0 in place of any earlier one; with no vm, passing
        // null clears the slot.
        updateLiveDataRegistration(0, enabled);
        // Cancel is enabled only when the LiveData holds true. A null vm, a null LiveData or a
        // null value all disable it.
        cancelButton.setEnabled(enabled != null && Boolean.TRUE.equals(enabled.getValue()));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        dirty = true;
        // Returning true asks the framework to rebind, which reads the new value again.
        return true;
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
