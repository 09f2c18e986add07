/*
 * Activity base that opens the login page and finishes itself when no user is logged in. This does
 * not happen if isLoginRequired is overridden to return false.
 */
package com.calvera.baseresource.base;

import android.os.Bundle;

/**
 * 面向医务人员的页面：需要登录时，未登录用户转到登录页
 */
public abstract class BaseMedicalWorkerActivity extends BaseActivity {

    protected boolean isLoginRequired() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isLoginRequired() && !isLogin()) {
            // finish does not stop the subclass's own onCreate code after super from running.
            toLogin();
            finish();
        }
    }

    public void showProgressDialog() {
        showLoading();
    }

    public void dismissProgressDialog() {
        hideLoading();
    }
}
