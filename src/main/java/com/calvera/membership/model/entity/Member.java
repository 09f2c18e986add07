/*
 * Member record with getters only. Classification, mark and owning-org id are held in fields but
 * have no accessors here.
 */
package com.calvera.membership.model.entity;

import com.calvera.baselibrary.model.user.entity.MedicalWorker;

/**
 * 会员：所属组织、会员类别与标识、对应的医务人员
 */
public class Member {

    private String id;
    private String memberName;
    private String memberClassification;
    private String memberMark;
    private String belongOrgId;
    /**
     * Can be null; MemberAdapter checks for that before reading hospital and department.
     */
    private MedicalWorker user;

    public String getId() {
        return id;
    }

    public String getMemberName() {
        return memberName;
    }

    public MedicalWorker getUser() {
        return user;
    }
}
