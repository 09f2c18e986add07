/*
 * Concrete binding for the variable-free exam list layout. It only tags the root, and every
 * binding hook is a no-op that reports nothing pending and accepts no variable.
 */
package com.calvera.exam.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ExamXuzhouFragmentListBindingImpl extends ExamXuzhouFragmentListBinding {

    public ExamXuzhouFragmentListBindingImpl(DataBindingComponent component, View root) {
        // Zero observed fields, since nothing in the layout watches data.
        super(component, root, 0);
        setRootTag(root);
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Returning false tells callers that no variable id is handled here.
        return false;
    }
}
