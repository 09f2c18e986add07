/*
 * Query for collect records that narrows BaseQO by user id and expert id. Both can only be
 * written, and either may be left unset.
 */
package com.calvera.expert.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 专家收藏记录查询
 */
public class MedicalExpertCollectRecordQO extends BaseQO {

    private String userId;
    private String medicalExpertId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMedicalExpertId(String medicalExpertId) {
        this.medicalExpertId = medicalExpertId;
    }
}
