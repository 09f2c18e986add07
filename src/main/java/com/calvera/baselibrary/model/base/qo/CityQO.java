/*
 * Query for the cities within one province, given by provinceId, on top of BaseQO's result type
 * and paging fields.
 */
package com.calvera.baselibrary.model.base.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 城市查询：按省
 */
public class CityQO extends BaseQO {

    private String provinceId;

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }
}
