/*
 * Payment result callback whose three methods default to no-ops, so an implementer overrides only
 * the outcomes it needs.
 */
package com.calvera.baseresource.common.pay;

/**
 * 支付结果回调
 */
public interface PayCallback {

    default void onSuccess() {
    }

    default void onCancel() {
    }

    default void onFailed(String message) {
    }
}
