package com.calvera.baseresource.common.pay;

/**
 * 支付结果回调（onSuccess / onCancel / onFailed）
 */
public interface PayResultCallback extends PayCallback {
}
