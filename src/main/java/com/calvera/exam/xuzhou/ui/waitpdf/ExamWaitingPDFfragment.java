/*
 * Shows a placeholder page while a PDF is awaited. initData sets the toolbar title, and setupViews
 * fills the view model's hint text and image address for the layout to display.
 */
package com.calvera.exam.xuzhou.ui.waitpdf;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.calvera.bind.base.mvvm.BaseMvvmFragment;
import com.calvera.exam.R;
import com.calvera.exam.databinding.ExamXuzhouFragmentWaitingPdfBinding;

import app.core.exam.data.repo.ExamRepository;
import app.shared.core.data.AppRepository;
import app.shared.mvvm.base.data.ViewModelFactoryProvider;

public class ExamWaitingPDFfragment extends BaseMvvmFragment<ExamXuzhouFragmentWaitingPdfBinding, ExamWaitingPDFVM> {


    @Override
    public int getLayoutId() {
        return R.layout.exam_xuzhou_fragment_waiting_pdf;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getToolbarVM().title.set(getString(R.string.exam_xuzhou_wating_title));
    }


    public void setupViews() {
        this.binding.setModel(viewModel);

        // Without a lifecycle owner, the binding would not observe hint and imageUrl, so the
        // values set below would not reach the layout.
        this.binding.setLifecycleOwner(this);

        viewModel.hint.setValue(getString(R.string.exam_xuzhou_wating_pdf_hint));
        viewModel.imageUrl.setValue(new StringBuilder("drawable://").append(R.drawable.exam_xuzhou_ic_empty).toString());
    }


    public ViewModelProvider.Factory getViewModelFactory() {
        // Uses the same "exam_xuzhou" module key that getModuleName returns.
        return ViewModelFactoryProvider.of(AppRepository.getInstance()).create("exam_xuzhou", ExamRepository.class);
    }

    @Override
    public void onBindViewModel(ExamXuzhouFragmentWaitingPdfBinding binding, ExamWaitingPDFVM viewModel) {
        setupViews();
    }

    @Override
    public String getModuleName() {
        return "exam_xuzhou";
    }

    @Override
    public ExamWaitingPDFVM createViewModel() {
        // The view model is scoped to this fragment.
        return ViewModelProviders.of(this, getViewModelFactory()).get(ExamWaitingPDFVM.class);
    }
}
