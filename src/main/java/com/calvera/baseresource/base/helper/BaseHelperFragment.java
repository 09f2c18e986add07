/*
 * Fragment base that holds a presenter of type P. On attach, if there is no presenter yet and the
 * fragment implements PresenterOwner, it asks the fragment to create one, so a reattached fragment
 * keeps its existing presenter.
 */
package com.calvera.baseresource.base.helper;

import android.content.Context;

import androidx.annotation.NonNull;

import com.calvera.baseresource.base.fragment.BaseLogicFragment;

import app.support.home.base.mvp.PresenterOwner;

/**
 * 带 presenter 的 Fragment 基类：附着时由页面创建 presenter
 */
public abstract class BaseHelperFragment<P> extends BaseLogicFragment {

    protected P presenter;

    protected Context baseContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        baseContext = context;
        if (presenter == null && this instanceof PresenterOwner) {
            ((PresenterOwner) this).createPresenter();
        }
    }
}
