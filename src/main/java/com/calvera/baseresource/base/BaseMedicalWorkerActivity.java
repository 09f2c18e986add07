package com.calvera.baseresource.base;

/**
 * Base of the screens for medical workers (membership, continuing education).
 */
public abstract class BaseMedicalWorkerActivity extends BaseActivity {

    public void showProgressDialog() {
        showLoading();
    }

    public void dismissProgressDialog() {
        hideLoading();
    }
}
