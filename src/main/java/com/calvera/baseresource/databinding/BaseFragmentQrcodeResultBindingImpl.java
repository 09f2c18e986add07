/*
 * setQrCode and invalidateAll only set dirty bits and request a rebind. executeBindings later
 * takes and clears the bits under the lock, and copies mQrCode into qrcodeText if either bit was
 * set.
 */
package com.calvera.baseresource.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Dirty bits: 0x1 qrCode, 0x2 full rebind.
 */
public class BaseFragmentQrcodeResultBindingImpl extends BaseFragmentQrcodeResultBinding {

    /**
     * Starts with every bit set, so a binding counts as pending even before the constructor's
     * invalidateAll; 0 means nothing to do.
     */
    private long dirtyFlags = -1L;

    public BaseFragmentQrcodeResultBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects 2 views: index 0 is the root and index 1 is qrcodeText.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private BaseFragmentQrcodeResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        this.qrcodeText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setQrCode(String qrCode) {
        this.mQrCode = qrCode;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. 0x2 alone forces a full rebind, since executeBindings tests
            // against 0x3.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // No variable id is recognised, so generic setVariable calls are rejected; only setQrCode
        // updates the text.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        // Example: setQrCode("abc") leaves flags at 0x1, and 0x1 & 0x3 is non-zero, so the text is
        // set. A null mQrCode is passed straight to the adapter.
        if ((flags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(qrcodeText, mQrCode);
        }
    }
}
