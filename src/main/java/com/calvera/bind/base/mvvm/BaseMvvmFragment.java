/*
 * Base fragment that builds its view through data binding and runs subclass hooks in a fixed
 * order: inflate the layout from getLayoutId, create the view model, pass the arguments to
 * initData, then call onBindViewModel with both. It also copies ToolbarVM's title into the host
 * activity's title, and it offers one lazily created progress dialog shared by showProgress and
 * dismissProgress.
 */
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
 * Base of the data-binding screens. Order in onCreateView: inflate getLayoutId, createViewModel,
 * initData (given the fragment's arguments), onBindViewModel.
 */
public abstract class BaseMvvmFragment<VDB extends ViewDataBinding, VM extends ViewModel> extends Fragment {

    public VDB binding;
    public VM viewModel;
    public Context context;

    private final ToolbarVM toolbarVM = new ToolbarVM();
    private ProgressDialog progressDialog;

    /**
     * The default 0 names no layout, so a subclass overrides this; onCreateView inflates whatever
     * it returns.
     */
    public int getLayoutId() {
        return 0;
    }

    public void initData(Bundle bundle) {
    }

    public ViewModel createViewModel() {
        return null;
    }

    public void onBindViewModel(VDB binding, VM viewModel) {
    }

    public String getModuleName() {
        return null;
    }

    public String getArgumentKey() {
        return null;
    }

    public ViewModelProvider.Factory getViewModelFactory() {
        return new ViewModelProvider.NewInstanceFactory();
    }

    public ToolbarVM getToolbarVM() {
        return toolbarVM;
    }

    public void showProgress(String message) {
        // Created once against the current activity and then reused; each call only replaces the
        // message before showing the dialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void dismissProgress() {
        // Does nothing if the dialog was never created or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getContext();
        // Each title change is copied to the activity title; the null check skips this while the
        // fragment has no activity.
        toolbarVM.title.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (getActivity() != null) {
                    getActivity().setTitle(toolbarVM.title.get());
                }
            }
        });
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        // The default createViewModel returns null, so viewModel stays null unless a subclass
        // overrides it.
        viewModel = (VM) createViewModel();
        initData(getArguments());
        onBindViewModel(binding, viewModel);
        return binding.getRoot();
    }
}
