/*
 * Payment command extending CommonPayCommand with cash, wish-balance and points amounts plus a
 * multiPay flag. Here these fields have setters only and no getters.
 */
package com.calvera.baseresource.common.pay.model;

/**
 * 组合支付命令：现金（amount）、心愿余额（balance）与积分（pointAmount）
 */
public class MultiPayCommand extends CommonPayCommand {

    private double amount;
    private double balance;
    private double pointAmount;
    private boolean multiPay;

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setPointAmount(double pointAmount) {
        this.pointAmount = pointAmount;
    }

    public void setMultiPay(boolean multiPay) {
        this.multiPay = multiPay;
    }
}
