/*
 * Abstract data binding for the face preview layout. It keeps the top status view and title text
 * view passed to its constructor. It also keeps two layout variables, a FacePreviewVM and a
 * PreviewCallback, which a subclass receives through the abstract setters and stores in the
 * protected fields.
 */
package com.calvera.cmpt.face.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calvera.cmpt.face.ui.preview.FacePreviewVM;

/**
 * Binding of face_fragment_face_preview (variables viewModel and callback), in the generated form.
 */
public abstract class FaceFragmentFacePreviewBinding extends ViewDataBinding {

    public final View faceTopStatus;
    public final TextView tvTitle;

    protected FacePreviewVM mViewModel;
    protected FacePreviewVM.PreviewCallback mCallback;

    protected FaceFragmentFacePreviewBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, View faceTopStatus, TextView tvTitle) {
        super(bindingComponent, root, localFieldCount);
        this.faceTopStatus = faceTopStatus;
        this.tvTitle = tvTitle;
    }

    public abstract void setViewModel(FacePreviewVM viewModel);

    public abstract void setCallback(FacePreviewVM.PreviewCallback callback);
}
