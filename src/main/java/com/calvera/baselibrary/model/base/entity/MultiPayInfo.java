/*
 * Read-only payment rules: which of cash, balance and points may be used, the point rate, a limit
 * for each method and a value for each method. All fields are boxed, so anything absent stays
 * null, and callers must check before unboxing. Limits are strings and values are doubles; nothing
 * is converted here.
 */
package com.calvera.baselibrary.model.base.entity;

/**
 * 组合支付规则：可用的支付方式、积分抵现比例（rate 积分 = 1 元）与各方式的上下限（min / max）
 */
public class MultiPayInfo {

    private Boolean cash_pay;
    private Boolean balance_pay;
    private Boolean point_pay;
    private Double rate;
    private String balance_limit;
    private String point_limit;
    private String cash_limit;
    private Double balance_value;
    private Double point_value;
    private Double cash_value;

    public Boolean getCash_pay() {
        return cash_pay;
    }

    public Boolean getBalance_pay() {
        return balance_pay;
    }

    public Boolean getPoint_pay() {
        return point_pay;
    }

    public Double getRate() {
        return rate;
    }

    public String getBalance_limit() {
        return balance_limit;
    }

    public String getPoint_limit() {
        return point_limit;
    }

    public String getCash_limit() {
        return cash_limit;
    }

    public Double getBalance_value() {
        return balance_value;
    }

    public Double getPoint_value() {
        return point_value;
    }

    public Double getCash_value() {
        return cash_value;
    }
}
