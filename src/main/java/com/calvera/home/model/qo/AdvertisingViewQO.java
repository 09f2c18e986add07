/*
 * Ad query built on the common query base. It nests a position query so ads are selected by
 * position.
 */
package com.calvera.home.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 广告查询（按广告位）
 */
public class AdvertisingViewQO extends BaseQO {

    private AdvertisingPositionViewQO advertisingPositionQO;

    public void setAdvertisingPositionQO(AdvertisingPositionViewQO advertisingPositionQO) {
        this.advertisingPositionQO = advertisingPositionQO;
    }
}
