/*
 * Query object that carries only the advertising position type to filter by.
 */
package com.calvera.home.model.qo;

/**
 * 广告位查询（按类型，如 "homepage"）
 */
public class AdvertisingPositionViewQO {

    private String type;

    public void setType(String type) {
        this.type = type;
    }
}
