package com.calvera.bind.base.mvvm;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Base of the data-binding screens. The callers name the same hooks differently; each group below
 * is chained so that whichever name a subclass overrides runs:
 * layout getLayoutId→getLayoutRes; data initData→onInitData→initFromArguments (given the fragment's
 * arguments); binding bindViewModel→onBindViewModel→onBindingReady; module getModuleName→getModuleKey;
 * factory getViewModelFactory→createViewModelFactory; title bar getTitleBar=getToolbarVM=getToolbarViewModel.
 * Order in onCreateView: inflate, createViewModel, initData, bindViewModel.
 */
public abstract class BaseMvvmFragment<VDB extends ViewDataBinding, VM extends ViewModel> extends Fragment {

    public VDB binding;
    public VDB dataBinding;
    public VM viewModel;
    public Context context;

    private final ToolbarVM toolbarVM = new ToolbarVM();
    private ProgressDialog progressDialog;

    public int getLayoutId() {
        return getLayoutRes();
    }

    public int getLayoutRes() {
        return 0;
    }

    public void initData(Bundle bundle) {
        onInitData(bundle);
    }

    public void onInitData(Bundle bundle) {
        initFromArguments(bundle);
    }

    public void initFromArguments(Bundle arguments) {
    }

    public ViewModel createViewModel() {
        return null;
    }

    public void bindViewModel(ViewDataBinding binding, ViewModel viewModel) {
        onBindViewModel((VDB) binding, (VM) viewModel);
    }

    public void onBindViewModel(VDB binding, VM viewModel) {
        onBindingReady(binding, viewModel);
    }

    public void onBindingReady(ViewDataBinding binding, ViewModel viewModel) {
    }

    public String getModuleName() {
        return getModuleKey();
    }

    public String getModuleKey() {
        return null;
    }

    public String getArgumentKey() {
        return null;
    }

    public ViewModelProvider.Factory getViewModelFactory() {
        return createViewModelFactory();
    }

    public ViewModelProvider.Factory createViewModelFactory() {
        return new ViewModelProvider.NewInstanceFactory();
    }

    public ToolbarVM getTitleBar() {
        return toolbarVM;
    }

    public ToolbarVM getToolbarVM() {
        return toolbarVM;
    }

    public ToolbarVM getToolbarViewModel() {
        return toolbarVM;
    }

    public void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getContext();
        toolbarVM.title.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (getActivity() != null) {
                    getActivity().setTitle(toolbarVM.title.get());
                }
            }
        });
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        dataBinding = binding;
        viewModel = (VM) createViewModel();
        initData(getArguments());
        bindViewModel(binding, viewModel);
        return binding.getRoot();
    }
}
