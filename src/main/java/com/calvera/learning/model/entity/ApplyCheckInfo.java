/*
 * Holds the applicant's profile fields, a head image and the review records for an apply check,
 * all exposed through getters only.
 */
package com.calvera.learning.model.entity;

import com.calvera.baselibrary.model.base.entity.Image;

import java.util.List;

/**
 * 申请确认信息：申请人资料与审核记录
 */
public class ApplyCheckInfo {
    private Image headImage;
    private String gender;
    private String userName;
    private String hospitalName;
    private String administrativeOfficeName;
    private String mobile;
    private String creditCardNo;
    /**
     * The class never assigns this list itself, so it stays null unless the object is filled from
     * outside. Check it before iterating.
     */
    private List<ApplyCheckRecord> applyReviewRecordDTOList;

    public Image getHeadImage() { return headImage; }
    public String getGender() { return gender; }
    public String getUserName() { return userName; }
    public String getHospitalName() { return hospitalName; }
    public String getAdministrativeOfficeName() { return administrativeOfficeName; }
    public String getMobile() { return mobile; }
    public String getCreditCardNo() { return creditCardNo; }
    public List<ApplyCheckRecord> getApplyReviewRecordDTOList() { return applyReviewRecordDTOList; }
}
