/*
 * Query for the titles under one profession, set by professionId; this is the only filter it adds
 * to BaseQO.
 */
package com.calvera.baselibrary.model.base.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 职称查询：按专业
 */
public class TitleQO extends BaseQO {

    private String professionId;

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }
}
