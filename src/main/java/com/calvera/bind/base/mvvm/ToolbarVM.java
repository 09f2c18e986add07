/*
 * Observable screen title; BaseMvvmFragment copies each change into the activity's title.
 */
package com.calvera.bind.base.mvvm;

import androidx.databinding.ObservableField;

/**
 * The title bar of an MVVM screen; the hosting activity shows its title.
 */
public class ToolbarVM {
    public final ObservableField<String> title = new ObservableField<>();
}
