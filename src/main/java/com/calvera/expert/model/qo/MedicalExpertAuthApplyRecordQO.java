/*
 * Query for expert auth application records that narrows BaseQO by a single user id, which can
 * only be written.
 */
package com.calvera.expert.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 专家认证申请记录查询
 */
public class MedicalExpertAuthApplyRecordQO extends BaseQO {

    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
