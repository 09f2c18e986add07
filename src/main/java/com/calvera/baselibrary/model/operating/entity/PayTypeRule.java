/*
 * Read-only rule saying whether one payment channel is allowed; allow is a boxed Boolean and can
 * be null.
 */
package com.calvera.baselibrary.model.operating.entity;

/**
 * 某业务允许的支付方式
 */
public class PayTypeRule {

    private String payChannel;
    private Boolean allow;

    public String getPayChannel() {
        return payChannel;
    }

    public Boolean getAllow() {
        return allow;
    }
}
