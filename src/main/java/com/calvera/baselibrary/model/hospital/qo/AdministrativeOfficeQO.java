/*
 * Department query parameters, written only through setters and layered on the shared BaseQO.
 */
package com.calvera.baselibrary.model.hospital.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 科室查询：按级别（1 为上级科室）或上级科室
 */
public class AdministrativeOfficeQO extends BaseQO {

    /**
     * Level filter; the class comment marks 1 as the parent-department level.
     */
    private Integer level;
    /**
     * Id of the parent department whose children are wanted.
     */
    private String parentId;

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
