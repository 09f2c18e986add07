package com.calvera.baseresource.base;

import android.os.Bundle;

/**
 * 使用 dataBinding 的 Activity 基类：布局自带标题栏，依次调用 绑定 → 控件 → 事件 → 数据 的钩子；
 * 子类各用一种名字实现钩子，这里每组名字依次相连。
 */
public abstract class BaseLogicDataBindingActivity extends BaseActivity {

    protected String tag = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        initDataBinding();
    }

    protected void initDataBinding() {
    }

    protected void initView() {
        initViews();
    }

    protected void initEvents() {
        initEvent();
    }

    protected void initEvent() {
    }

    protected void initData() {
        loadData();
    }

    protected void loadData() {
    }

    public void showProgressDialog() {
        showLoading();
    }

    public void dismissProgressDialog() {
        hideLoading();
    }
}
