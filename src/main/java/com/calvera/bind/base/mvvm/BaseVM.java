/*
 * View model base that carries the app repository and a module-specific data center of type D,
 * both passed in through the constructor.
 */
package com.calvera.bind.base.mvvm;

import androidx.lifecycle.ViewModel;

import app.shared.core.data.AppRepository;

/**
 * View model with the app repository and its module's data center.
 */
public class BaseVM<D> extends ViewModel {
    public AppRepository repository;
    public D dataCenter;

    public BaseVM(AppRepository repository, D dataCenter) {
        this.repository = repository;
        this.dataCenter = dataCenter;
    }
}
