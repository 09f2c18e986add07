/*
 * Binds the register-face preview view to a FaceDetectionVM and a DetectionCallback. Its
 * previewImage LiveData is loaded into the image, and clicks on the text are sent to the callback.
 * dirtyFlags uses 0x1 for a previewImage change, 0x2 for the view model, 0x4 for the callback and
 * 0x8 for a full refresh. executeBindings applies only the parts whose bits are set.
 */
package com.calvera.cmpt.face.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.calvera.cmpt.face.ui.FaceDetectionVM;

import core.common.binding.generated.callback.listener.ClickCallback;
import core.common.util.helper.ImageBindingUtils;

public class FaceViewRegisterFacePreviewBindingImpl extends FaceViewRegisterFacePreviewBinding implements ClickCallback.Listener {

    public long dirtyFlags = -1L;
    @NonNull
    public final LinearLayout linearLayout;
    @Nullable
    public final View.OnClickListener clickListener;

    public FaceViewRegisterFacePreviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the count of observable local fields: the single previewImage registration.
        super(bindingComponent, root, 1);
        // Three tagged views with no id map fill slots 0 to 2.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null);
        this.linearLayout = (LinearLayout) bindings[0];
        this.linearLayout.setTag(null);
        this.imageView = (ImageView) bindings[1];
        this.imageView.setTag(null);
        this.textView = (TextView) bindings[2];
        this.textView.setTag(null);
        this.setRootTag(root);
        this.clickListener = new ClickCallback(this, 1);
        this.invalidateAll();
    }

    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView textView;

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // The callback is read at click time, so its 0x4 bit triggers no view update.
        FaceDetectionVM.DetectionCallback callback = this.mCallback;
        if (callback != null) {
            callback.onPreviewTextClick();
        }

    }

    @Override
    public void setCallback(@Nullable FaceDetectionVM.DetectionCallback callback) {
        this.mCallback = callback;
        synchronized (this) {
            this.dirtyFlags |= 0x4L;
        }

        this.notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable FaceDetectionVM viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }

        this.notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        String value;
        synchronized (this) {
            // The flags are copied and cleared under the lock so changes made during binding
            // schedule another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        FaceDetectionVM viewmodel = this.mViewModel;
        // 0xb is full refresh, view model or previewImage. For example, a previewImage update sets
        // 0x1, and 0x1 & 0xb is nonzero, so the image is reloaded.
        if ((0xbL & dirtyFlags) != 0L) {
            LiveData<String> viewModelPreviewImage = null;
            if (viewmodel != null) {
                viewModelPreviewImage = viewmodel.previewImage;
            }
            // Local id 0 routes previewImage changes to onChangeViewModelPreviewImage. Null
            // removes any earlier observer.
            this.updateLiveDataRegistration(0, viewModelPreviewImage);

            if (viewModelPreviewImage != null) {
                value = viewModelPreviewImage.getValue();
            } else {
                value = null;
            }
        } else {
            value = null;
        }

        if ((0xbL & dirtyFlags) != 0L) {
            ImageBindingUtils.loadImage(this.imageView, value);
        }
        // The text listener is set only on a full refresh.
        if ((dirtyFlags & 0x8L) != 0L) {
            this.textView.setOnClickListener(this.clickListener);
        }

    }

    public final boolean onChangeViewModelPreviewImage(int fieldId) {
        // Only fieldId 0, a change of the LiveData value, marks the image dirty.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x8L;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeViewModelPreviewImage(fieldId);
        }

        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Variable id 54 is the view model and 49 the callback. Any other id returns false.
        if (54 != variableId) {
            if (49 == variableId) {
                this.setCallback((FaceDetectionVM.DetectionCallback) value);
            } else {
                return false;
            }
        } else {
            this.setViewModel((FaceDetectionVM) value);
        }

        return true;
    }

}
