/*
 * Concrete binding for the exam tab layout that tags the root and stores the model. Every binding
 * hook does nothing, so the views never change when the model changes.
 */
package com.calvera.exam.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.calvera.exam.xuzhou.ui.tab.ExamTabVM;

/**
 * The layout binds no expression of the model; the pages are set up by the fragment.
 */
public class ExamXuzhouFragmentTabBindingImpl extends ExamXuzhouFragmentTabBinding {

    public ExamXuzhouFragmentTabBindingImpl(DataBindingComponent component, View root) {
        super(component, root, 0);
        setRootTag(root);
    }

    @Override
    public void setModel(ExamTabVM model) {
        // Only stores the model; no rebind is requested because executeBindings has nothing to
        // apply.
        mModel = model;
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
        // Returns false for every id, so the model can only be set through setModel.
        return false;
    }
}
