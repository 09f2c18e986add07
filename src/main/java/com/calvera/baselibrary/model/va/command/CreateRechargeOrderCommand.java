/*
 * Command to create a recharge order, carrying an amount, a payment channel and a wap flag, all
 * read-write.
 */
package com.calvera.baselibrary.model.va.command;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 创建充值单
 */
public class CreateRechargeOrderCommand extends BaseCommand {

    /**
     * Primitive double, so an unset amount reads 0 rather than null; wap likewise defaults to
     * false.
     */
    private double amount;
    private String payChannel;
    private boolean wap;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public boolean isWap() {
        return wap;
    }

    public void setWap(boolean wap) {
        this.wap = wap;
    }
}
