package com.calvera.baseresource.common.pay;

/**
 * 支付结果回调。调用方各用一组名字实现，RechargeNavigator 调用 onPay* 这一组，每组依次相连。
 */
public interface PayCallback {

    default void onPaySuccess() {
        onSuccess();
    }

    default void onPayCancel() {
        onCancel();
    }

    default void onPayFailed(String message) {
        onFailed(message);
    }

    default void onSuccess() {
    }

    default void onCancel() {
    }

    default void onFailed(String message) {
        onError(message);
    }

    default void onError(String message) {
    }
}
