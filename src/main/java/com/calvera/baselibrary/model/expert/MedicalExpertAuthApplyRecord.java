/*
 * Read-only view of a submitted expert certification application, with its review status and the
 * applicant's data. Unlike the command, it carries resolved names beside the ids (hospitalName,
 * officeName, medicalExpertProfessionName) and the full head Image. It also holds real Date values
 * for birthday, practiceDate and createDate. There are no setters and no constructor taking
 * values, so every field is read exactly as it was filled.
 */
package com.calvera.baselibrary.model.expert;

import com.calvera.baselibrary.model.base.entity.Image;
import java.util.Date;

/**
 * 专家认证申请记录（status：wait 待审核，approved 已通过，disapproved 未通过）
 */
public class MedicalExpertAuthApplyRecord {

    private String id;
    /**
     * Compared as plain text; no constants for its values are defined here.
     */
    private String status;
    private String headImageId;
    /**
     * May be null; when it is present, Image.getDefaultImage picks the address to display.
     */
    private Image headImage;
    private String name;
    private String gender;
    private String nation;
    private String idCard;
    /**
     * A Date here but a string in the command, so callers convert between the two.
     */
    private Date birthday;
    private String birthPlace;
    private String homePlace;
    private String loginName;
    private String email;
    private String hospitalName;
    private String hospitalId;
    private String officeName;
    private String administrativeOfficeId;
    private String position;
    private String medicalExpertProfessionName;
    private String medicalExpertProfessionId;
    private String title;
    private String titleId;
    private Date practiceDate;
    private String creditCardNo;
    private String certificateNumber;
    private String personIntro;
    private String scholarship;
    private String skillIntro;
    /**
     * Creation time of the record; the command has no such field.
     */
    private Date createDate;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getHeadImageId() {
        return headImageId;
    }

    public Image getHeadImage() {
        return headImage;
    }

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getNation() {
        return nation;
    }

    public String getIdCard() {
        return idCard;
    }

    public Date getBirthday() {
        return birthday;
    }

    public String getBirthPlace() {
        return birthPlace;
    }

    public String getHomePlace() {
        return homePlace;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getEmail() {
        return email;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public String getOfficeName() {
        return officeName;
    }

    public String getAdministrativeOfficeId() {
        return administrativeOfficeId;
    }

    public String getPosition() {
        return position;
    }

    public String getMedicalExpertProfessionName() {
        return medicalExpertProfessionName;
    }

    public String getMedicalExpertProfessionId() {
        return medicalExpertProfessionId;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleId() {
        return titleId;
    }

    public Date getPracticeDate() {
        return practiceDate;
    }

    public String getCreditCardNo() {
        return creditCardNo;
    }

    public String getCertificateNumber() {
        return certificateNumber;
    }

    public String getPersonIntro() {
        return personIntro;
    }

    public String getScholarship() {
        return scholarship;
    }

    public String getSkillIntro() {
        return skillIntro;
    }

    public Date getCreateDate() {
        return createDate;
    }
}
