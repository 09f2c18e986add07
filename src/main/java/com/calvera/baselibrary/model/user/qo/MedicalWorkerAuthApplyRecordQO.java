/*
 * Query for certification applications, built through setters: by user id or a nested UserQO, with
 * flags to fetch the user and the application images, and an Integer ordering on creation date. It
 * also implements Serializable.
 */
package com.calvera.baselibrary.model.user.qo;

import com.calvera.baselibrary.model.common.BaseQO;

import java.io.Serializable;

/**
 * 医务人员认证申请记录查询
 */
public class MedicalWorkerAuthApplyRecordQO extends BaseQO implements Serializable {

    private UserQO userQO;
    private String userId;
    private Boolean fetchUser;
    private Boolean fetchApplyRecordImages;
    /**
     * Integer ordering flag for creation date; its values are not defined in this class.
     */
    private Integer createDateDesc;

    public void setUserQO(UserQO userQO) {
        this.userQO = userQO;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setFetchUser(Boolean fetchUser) {
        this.fetchUser = fetchUser;
    }

    public void setFetchApplyRecordImages(Boolean fetchApplyRecordImages) {
        this.fetchApplyRecordImages = fetchApplyRecordImages;
    }

    public void setCreateDateDesc(Integer createDateDesc) {
        this.createDateDesc = createDateDesc;
    }
}
