/*
 * Query for the sign-up records of one event, narrowed by academiaId on top of the base query
 * fields.
 */
package com.calvera.academia.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 活动报名记录查询
 */
public class AcademiaApplyRecordQO extends BaseQO {

    private String academiaId;

    public void setAcademiaId(String academiaId) {
        this.academiaId = academiaId;
    }
}
