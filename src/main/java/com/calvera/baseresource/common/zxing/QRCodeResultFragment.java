package com.calvera.baseresource.common.zxing;

import android.os.Bundle;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;

import com.calvera.baseresource.R;
import com.calvera.baseresource.databinding.BaseFragmentQrcodeResultBinding;
import com.calvera.bind.base.mvvm.BaseMvvmFragment;

/**
 * 扫描结果片段
 */

public class QRCodeResultFragment extends BaseMvvmFragment {

    public String qrCode = null;


    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_qrcode_result;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The base hands the fragment's arguments in as this bundle. Without arguments this returns
        // early, leaving qrCode null and the title unchanged.
        if (savedInstanceState == null)
            return;


        qrCode = savedInstanceState.getString("qrcode");

        getToolbarVM().title.set("提示");

    }

    @Override
    public String getArgumentKey() {
        // Same "qrcode" key that initData reads.
        return "qrcode";
    }

    @Override
    public ViewModel createViewModel() {
        return null;
    }

    @Override
    public void onBindViewModel(ViewDataBinding binding, ViewModel viewModel) {
        BaseFragmentQrcodeResultBinding qrcodeResultBinding = (BaseFragmentQrcodeResultBinding) binding;
        // Binds through the binding field rather than the binding argument.
        bindQrCode();

    }

    /**
     * Binds the current qrCode, which may be null. The lifecycle owner lets the binding follow
     * this fragment's lifecycle.
     */
    public void bindQrCode() {

        ((BaseFragmentQrcodeResultBinding) binding).setQrCode(qrCode);
        ((BaseFragmentQrcodeResultBinding) binding).setLifecycleOwner(this);

    }

}
