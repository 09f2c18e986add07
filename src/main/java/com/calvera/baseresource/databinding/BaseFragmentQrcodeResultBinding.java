/*
 * Abstract binding for a layout with one TextView, qrcodeText, and one string variable, qrCode. A
 * subclass stores the string in mQrCode and copies it into the view when bindings execute.
 */
package com.calvera.baseresource.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of base_fragment_qrcode_result (variable qrCode), written by hand in the generated form.
 */
public abstract class BaseFragmentQrcodeResultBinding extends ViewDataBinding {

    public final TextView qrcodeText;

    /**
     * Last value given to setQrCode; read only when bindings run.
     */
    protected String mQrCode;

    protected BaseFragmentQrcodeResultBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, TextView qrcodeText) {
        super(bindingComponent, root, localFieldCount);
        this.qrcodeText = qrcodeText;
    }

    public abstract void setQrCode(String qrCode);
}
