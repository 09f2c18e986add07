/*
 * Activity base that holds a presenter of type P, which subclasses build in initPresenter, and
 * adds helpers to open a router path and to go to the main page.
 */
package com.calvera.baseresource.base.helper;

import android.os.Bundle;

import com.calvera.baseresource.RoutePaths;
import com.calvera.baseresource.base.BaseActivity;

/**
 * 带 presenter 的 Activity 基类
 */
public abstract class BaseHelperActivity<P> extends BaseActivity {

    protected P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initPresenter runs before super.onCreate, so the presenter is already set before any
        // work in BaseActivity.onCreate.
        initPresenter();
        super.onCreate(savedInstanceState);
    }

    protected abstract void initPresenter();

    protected boolean requiresLogin() {
        return false;
    }

    /**
     * 按路由打开页面
     */
    protected void routeTo(String path) {
        mrouter.core.Router.getInstance().open(path, null);
    }

    /**
     * 进入主页并关闭当前页
     */
    protected void toMainPage() {
        routeTo(RoutePaths.ROUTE_MAIN);
        // Finishing after routing removes this page from the back stack, so pressing back on the
        // main page does not return here.
        finish();
    }
}
