/*
 * Hospital query that adds only a district or county id, set through setAreaId, on top of BaseQO.
 */
package com.calvera.baselibrary.model.hospital.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 医院查询：按区、县
 */
public class HospitalQO extends BaseQO {

    private String areaId;

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }
}
