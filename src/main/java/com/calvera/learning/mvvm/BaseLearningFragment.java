/*
 * Abstract base fragment for the learning module: it reports "learning" as its module name and
 * supplies a view-model factory built over the shared AppRepository singleton with the
 * LearningDataCenter type.
 */
package com.calvera.learning.mvvm;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.calvera.bind.base.mvvm.BaseMvvmFragment;

import app.shared.core.data.AppRepository;
import app.shared.learning.data.LearningDataCenter;
import app.shared.mvvm.base.data.ViewModelFactoryProvider;

/**
 * Fragment基类
 */
public abstract class BaseLearningFragment<VDB extends ViewDataBinding, VM extends ViewModel> extends BaseMvvmFragment<VDB,VM> {

    @Override
    public String getModuleName() {
        return "learning";
    }

    /**
     * A new factory is created on each call; LearningApplyCheckFragment.createViewModel hands it
     * to ViewModelProviders, so its view model is built with a repository and data center.
     */
    public ViewModelProvider.Factory getViewModelFactory() {
        return ViewModelFactoryProvider.of(AppRepository.getInstance()).create("learning", LearningDataCenter.class);
    }
}
