/*
 * Shows a face photo for checking. Its arguments switch the host into full screen and fill the
 * view model with the photo URL, a background asset and a title. Binding that view model, with
 * this fragment as the callback, lets the layout draw those values and send the close icon's click
 * back here to close the page. Each resume refreshes and flushes cookies.
 */
package com.calvera.cmpt.face.ui.preview;

import android.os.Bundle;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.calvera.cmpt.face.R;
import com.calvera.cmpt.face.base.BaseFaceFragment;
import com.calvera.cmpt.face.databinding.FaceFragmentFacePreviewBinding;

import core.common.util.helper.CookieHelper;

/**
 * 人脸识别预览页..
 */
public class FacePreviewFragment extends BaseFaceFragment implements FacePreviewVM.PreviewCallback {

    /**
     * The binding and view model passed in are unused; the fields mBinding and mViewModel are
     * bound instead.
     */
    @Override
    public void onBindViewModel(ViewDataBinding viewDataBinding, ViewModel viewModel) {
        bindViewModelToBinding();
    }

    @Override
    public ViewModel createViewModel() {
        // The view model is scoped to this fragment and built by the base class's factory.
        return ViewModelProviders.of(this, getViewModelFactory()).get(FacePreviewVM.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.face_fragment_face_preview;
    }

    @Override
    public void initFromArguments(Bundle arguments) {
        // fullScreen is set on the host's view model, so it affects the whole host page.
        getHostViewModel().fullScreen.set(true);
        // A missing "image_url" leaves imageUrl null; the binding loads this value into ivPhoto.
        ((FacePreviewVM) mViewModel).imageUrl.setValue(arguments.getString("image_url"));
        ((FacePreviewVM) mViewModel).backgroundImage.setValue("assets://face_bg_live_detection.png");
        ((FacePreviewVM) mViewModel).title.setValue("人脸照片验证");
    }

    /**
     * A lifecycle owner is needed for the binding's LiveData observers to receive updates.
     */
    public void bindViewModelToBinding() {
        ((FaceFragmentFacePreviewBinding) mBinding).setLifecycleOwner(this);
        ((FaceFragmentFacePreviewBinding) mBinding).setViewModel((FacePreviewVM) mViewModel);
        ((FaceFragmentFacePreviewBinding) mBinding).setCallback(this);
    }

    /**
     * Fired by the close icon's click listener in the binding.
     */
    @Override
    public void onTopIconClick() {
        closePage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cookie update runs before the flush, so any updated cookies are written out.
        CookieHelper.updateCookieIfNeed(getActivity(), null);
        CookieHelper.flushCookies(this.getActivity());
    }
}
