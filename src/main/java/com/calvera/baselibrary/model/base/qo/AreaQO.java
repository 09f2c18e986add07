/*
 * Query for the districts or counties of one city, given by cityId, on top of BaseQO's result type
 * and paging fields.
 */
package com.calvera.baselibrary.model.base.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 区、县查询：按城市
 */
public class AreaQO extends BaseQO {

    private String cityId;

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}
