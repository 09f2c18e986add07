/*
 * Holder of a payment request's result, the payment order and its id, exposed through getters
 * only.
 */
package com.calvera.baseresource.common.pay.model;

import com.calvera.baselibrary.model.va.entity.PaymentOrder;

/**
 * 支付请求的结果：支付单及其id
 */
public class CommonPayResult {

    private String paymentOrderId;
    private PaymentOrder paymentOrder;

    public String getPaymentOrderId() {
        return paymentOrderId;
    }

    public PaymentOrder getPaymentOrder() {
        return paymentOrder;
    }
}
