/*
 * Activity base for layouts that carry their own title bar. It turns off the wrapper bar and runs
 * its setup hooks in a fixed order right after the base onCreate.
 */
package com.calvera.baseresource.base;

import android.os.Bundle;

/**
 * 使用 dataBinding 的 Activity 基类：布局自带标题栏，依次调用 绑定 → 控件 → 事件 → 数据 的钩子
 */
public abstract class BaseLogicDataBindingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order is fixed, so later hooks can rely on whatever earlier hooks set up, and all of
        // them see currentUser already loaded.
        initBinding();
        initView();
        initEvents();
        initData();
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    protected void initBinding() {
    }

    protected void initView() {
    }

    protected void initEvents() {
    }

    /**
     * These two methods are aliases for the base loading dialog methods.
     */
    public void showProgressDialog() {
        showLoading();
    }

    public void dismissProgressDialog() {
        hideLoading();
    }
}
