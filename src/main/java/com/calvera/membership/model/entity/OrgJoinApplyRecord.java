/*
 * Join application record whose fields all have getters and none has a setter, so app code can
 * only read it.
 */
package com.calvera.membership.model.entity;

import com.calvera.baselibrary.model.organization.entity.Organization;
import com.calvera.baselibrary.model.user.entity.MedicalWorker;

import java.util.Date;

/**
 * 入会申请记录
 */
public class OrgJoinApplyRecord {

    private String id;
    private Date createDate;
    /**
     * wait / disapproved / cancel / approved
     */
    private String currentStatus;
    private String userName;
    /**
     * Organization and user are objects, so callers must check them for null before reading their
     * fields.
     */
    private Organization organization;
    private MedicalWorker user;

    public String getId() {
        return id;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public String getCurrentStatus() {
        return currentStatus;
    }

    public String getUserName() {
        return userName;
    }

    public Organization getOrganization() {
        return organization;
    }

    public MedicalWorker getUser() {
        return user;
    }
}
