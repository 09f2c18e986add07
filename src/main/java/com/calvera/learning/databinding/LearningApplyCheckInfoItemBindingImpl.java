/*
 * Renders an ApplyCheckInfoItem on each rebind, choosing by type whether value goes into the value
 * text or is loaded as an image into the avatar. setItem marks the binding dirty and requests a
 * rebind. No fields are observed, so changes to an item show only after it is set again.
 */
package com.calvera.learning.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.calvera.baselibrary.engine.image.ImageLoader;

import app.shared.learning.ui.check.model.ApplyCheckInfoItem;

/**
 * Type 0 shows label and value, 1 label and the avatar at value, 2 and 3 only the row's space.
 */
public class LearningApplyCheckInfoItemBindingImpl extends LearningApplyCheckInfoItemBinding {

    private boolean dirty;

    public LearningApplyCheckInfoItemBindingImpl(DataBindingComponent component, View root) {
        super(component, root, 0);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setItem(ApplyCheckInfoItem item) {
        mItem = item;
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        // A null item is handled as type 2, so mItem is never dereferenced: the texts are cleared
        // and the avatar is hidden. Type 1 sends value to ImageLoader and leaves the value text
        // empty.
        int type = mItem == null ? 2 : mItem.type;
        label.setText(mItem == null ? null : mItem.label);
        value.setText(type == 0 ? mItem.value : null);
        avatar.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        if (type == 1) {
            ImageLoader.displayImage(mItem.value, avatar);
        }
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
