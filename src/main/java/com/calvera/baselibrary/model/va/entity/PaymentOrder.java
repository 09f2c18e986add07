/*
 * Read-only payment order: id, status, channel, the business order it pays for, remark, money and
 * point amounts, and a charge object.
 */
package com.calvera.baselibrary.model.va.entity;

/**
 * 支付订单
 */
public class PaymentOrder {

    private String id;
    private String status;
    private String payChannel;
    private String businessOrderType;
    private String businessOrderId;
    private String remark;
    private Double amount;
    /**
     * Points amount kept apart from the money amount; both are boxed and may be null.
     */
    private Double pointAmount;
    /**
     * Typed as Object, so callers must cast or convert it before use; its shape is not fixed in
     * this class.
     */
    private Object charge;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public String getBusinessOrderType() {
        return businessOrderType;
    }

    public String getBusinessOrderId() {
        return businessOrderId;
    }

    public String getRemark() {
        return remark;
    }

    public Double getAmount() {
        return amount;
    }

    public Double getPointAmount() {
        return pointAmount;
    }

    public Object getCharge() {
        return charge;
    }
}
