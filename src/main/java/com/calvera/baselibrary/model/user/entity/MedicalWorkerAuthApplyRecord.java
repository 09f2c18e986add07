/*
 * Read-only record of a medical worker's certification application, holding the applicant's text
 * fields, status, creation date, the linked User and four images. Both userId and user identify
 * the applicant, but userId has no getter, so readers go through user.
 */
package com.calvera.baselibrary.model.user.entity;

import com.calvera.baselibrary.model.base.entity.Image;

import java.util.Date;

/**
 * 医务人员（会员）认证申请记录
 */
public class MedicalWorkerAuthApplyRecord {

    private String id;
    private String userId;
    private User user;
    private String name;
    private String education;
    private String unitName;
    /**
     * Boxed Integer, null when absent.
     */
    private Integer workYears;
    private String remark;
    /**
     * Free-text status; its values are not defined in this class.
     */
    private String status;
    private Date createDate;
    /**
     * Four separate image slots: head photo, education certificate, ID card and work proof.
     */
    private Image headImage;
    private Image educationImage;
    private Image idCardImage;
    private Image workImage;

    public String getId() {
        return id;
    }

    public User getUser() {
        return user;
    }

    public String getName() {
        return name;
    }

    public String getEducation() {
        return education;
    }

    public String getUnitName() {
        return unitName;
    }

    public Integer getWorkYears() {
        return workYears;
    }

    public String getRemark() {
        return remark;
    }

    public String getStatus() {
        return status;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public Image getHeadImage() {
        return headImage;
    }

    public Image getEducationImage() {
        return educationImage;
    }

    public Image getIdCardImage() {
        return idCardImage;
    }

    public Image getWorkImage() {
        return workImage;
    }
}
