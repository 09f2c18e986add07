/*
 * Data holder for one sign-up to an event. It is linked to the event by academiaId and carries the
 * applicant's name, phone and sign-up time, all read through getters.
 */
package com.calvera.academia.model.entity;

import java.util.Date;

/**
 * 活动报名记录
 */
public class AcademiaApplyRecord {

    private String id;
    private String academiaId;
    private String userName;
    private String mobile;
    private Date createDate;

    public String getId() {
        return id;
    }

    public String getAcademiaId() {
        return academiaId;
    }

    public String getUserName() {
        return userName;
    }

    public String getMobile() {
        return mobile;
    }

    public Date getCreateDate() {
        return createDate;
    }
}
