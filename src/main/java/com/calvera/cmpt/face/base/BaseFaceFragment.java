/*
 * Base for face screens. onCreateView runs a fixed sequence of subclass hooks: inflate the data
 * binding layout, create the view model, read the arguments, then bind. It also listens to a
 * HostVM scoped to the activity, which all face fragments of that activity share, and switches the
 * window to full screen when its fullScreen flag turns true.
 */
package com.calvera.cmpt.face.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * 人脸页面基类：按 getLayoutId 绑定布局，createViewModel，initFromArguments(参数)，onBindViewModel。
 * 宿主的 fullScreen 为 true 时宿主窗口全屏。
 */
public abstract class BaseFaceFragment extends Fragment {

    public ViewModel mViewModel;
    public ViewDataBinding mBinding;

    public abstract int getLayoutId();

    public abstract ViewModel createViewModel();

    public abstract void initFromArguments(Bundle arguments);

    public abstract void onBindViewModel(ViewDataBinding binding, ViewModel viewModel);

    public ViewModelProvider.Factory getViewModelFactory() {
        return new ViewModelProvider.NewInstanceFactory();
    }

    /** 宿主页面的状态，同一 Activity 的人脸页面共用 */
    public HostVM getHostViewModel() {
        // A new provider is built on each call, but the store belongs to the activity, so every
        // call from every fragment of that activity returns the same HostVM.
        return new ViewModelProvider(requireActivity(), new ViewModelProvider.NewInstanceFactory()).get(HostVM.class);
    }

    public void closePage() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered before the hooks run, so a subclass that sets fullScreen while binding is
        // noticed. Only changes fire the callback, and only a change to true acts, so a later
        // false does not clear the flag.
        getHostViewModel().fullScreen.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (getActivity() != null && ((ObservableBoolean) sender).get()) {
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
        });
        mBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        mViewModel = createViewModel();
        // getArguments is null when the fragment was created without arguments, so implementations
        // must accept null.
        initFromArguments(getArguments());
        // Runs last, once mBinding, mViewModel and the arguments are all ready.
        onBindViewModel(mBinding, mViewModel);
        return mBinding.getRoot();
    }

    public static class HostVM extends ViewModel {
        public final ObservableBoolean fullScreen = new ObservableBoolean();
    }
}
