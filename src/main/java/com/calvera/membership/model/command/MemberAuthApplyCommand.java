/*
 * Holds the fields of a member authentication application for sending as one request. Only setters
 * are declared, so the object is filled and then sent whole; nothing here reads the values back.
 * The four image fields take id strings, not image content.
 */
package com.calvera.membership.model.command;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 提交会员认证申请
 */
public class MemberAuthApplyCommand extends BaseCommand {

    /**
     * Every personal field is a string, workYears included, so no numeric or format check happens
     * here.
     */
    private String name;
    private String mobile;
    private String idCard;
    private String email;
    private String education;
    private String workYears;
    private String unitName;
    private String gender;
    private String userId;
    private String headImageId;
    private String educationImageId;
    private String idCardImageId;
    private String workImageId;

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setWorkYears(String workYears) {
        this.workYears = workYears;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setHeadImageId(String headImageId) {
        this.headImageId = headImageId;
    }

    public void setEducationImageId(String educationImageId) {
        this.educationImageId = educationImageId;
    }

    public void setIdCardImageId(String idCardImageId) {
        this.idCardImageId = idCardImageId;
    }

    public void setWorkImageId(String workImageId) {
        this.workImageId = workImageId;
    }
}
