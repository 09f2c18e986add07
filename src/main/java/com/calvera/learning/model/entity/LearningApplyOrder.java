/*
 * Holds a join order: its id and status, a payment order, and the apply record, which links back
 * to the Learning.
 */
package com.calvera.learning.model.entity;

import com.calvera.baselibrary.model.va.entity.PaymentOrder;

/**
 * 申请学习的订单；免费项目没有支付单
 */
public class LearningApplyOrder {
    private String id;
    private String status;
    private PaymentOrder paymentOrder;
    private LearningApplyRecord applyRecord;

    public String getStatus() { return status; }
    public PaymentOrder getPaymentOrder() { return paymentOrder; }
    public LearningApplyRecord getApplyRecord() { return applyRecord; }
}
