/*
 * Binds an ExamWaitingPDFVM's hint and image URL to the views and rebinds when either LiveData
 * changes. A single dirty flag stands for all pending work: invalidateAll and field changes set
 * it, and executeBindings clears it and redraws both views.
 */
package com.calvera.exam.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.exam.xuzhou.ui.waitpdf.ExamWaitingPDFVM;

/**
 * model.hint (LiveData slot 0) into the text, model.imageUrl (slot 1) into the image.
 */
public class ExamXuzhouFragmentWaitingPdfBindingImpl extends ExamXuzhouFragmentWaitingPdfBinding {

    private boolean dirty;

    public ExamXuzhouFragmentWaitingPdfBindingImpl(DataBindingComponent component, View root) {
        // Two observed slots, one for each LiveData.
        super(component, root, 2);
        setRootTag(root);
        // Marks the binding dirty and schedules the first bind, so even a binding with no model
        // sets the hint to null.
        invalidateAll();
    }

    @Override
    public void setModel(ExamWaitingPDFVM model) {
        mModel = model;
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Cleared before reading, so a change that arrives during binding marks it dirty again.
        dirty = false;
        LiveData<String> hintData = mModel == null ? null : mModel.hint;
        LiveData<String> imageData = mModel == null ? null : mModel.imageUrl;
        // Registering null drops the slot's old observer, so replacing or clearing the model stops
        // updates from the previous one. LiveData is only observed once a lifecycle owner is set
        // on the binding.
        updateLiveDataRegistration(0, hintData);
        updateLiveDataRegistration(1, imageData);
        hint.setText(hintData == null ? null : hintData.getValue());
        // A null URL skips loading and leaves whatever image was shown before.
        if (imageData != null && imageData.getValue() != null) {
            ImageLoader.displayImage(imageData.getValue(), image);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A change in either slot rebinds both views; returning true requests that rebind.
        dirty = true;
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
