/*
 * Expert query built on BaseQO, with filters for unit, name, region, office and online status that
 * can only be written. Every filter stays null until its setter runs.
 */
package com.calvera.expert.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 专家查询
 */
public class MedicalExpertQO extends BaseQO {

    private String unitId;
    private String name;
    /**
     * Boxed, so null stays distinct from false and means the flag was never set.
     */
    private Boolean nameLike;
    private String provinceId;
    private String cityId;
    private String areaId;
    private String administrativeOfficeId;

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameLike(Boolean nameLike) {
        this.nameLike = nameLike;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setAdministrativeOfficeId(String administrativeOfficeId) {
        this.administrativeOfficeId = administrativeOfficeId;
    }

    /**
     * Also boxed: null, true and false are three different values.
     */
    private Boolean onlineStatus;

    public void setOnlineStatus(Boolean onlineStatus) {
        this.onlineStatus = onlineStatus;
    }
}
