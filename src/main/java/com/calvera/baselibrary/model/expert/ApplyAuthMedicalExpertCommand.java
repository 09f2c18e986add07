/*
 * Write-only command for an expert certification application. Only setters exist, so the object is
 * filled field by field and sent as a whole. Every value is a string, including birthday and
 * practiceDate, so callers format dates before setting them. Related records are referenced by id:
 * head image, hospital, title, profession and administrative office. Unset fields stay null.
 */
package com.calvera.baselibrary.model.expert;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 申请专家认证（三个步骤依次填写）
 */
public class ApplyAuthMedicalExpertCommand extends BaseCommand {

    /**
     * Holds the image's id, not the image itself; MedicalExpertAuthApplyRecord carries a full
     * Image instead.
     */
    private String headImageId;
    private String name;
    private String gender;
    private String nation;
    private String idCard;
    private String birthday;
    private String birthPlace;
    private String homePlace;
    private String loginName;
    private String email;
    private String hospitalId;
    /**
     * A title text and a titleId can both be set, and nothing here keeps them consistent.
     */
    private String title;
    private String titleId;
    private String position;
    /**
     * The record type names its profession id medicalExpertProfessionId instead.
     */
    private String professionId;
    private String administrativeOfficeId;
    private String practiceDate;
    private String creditCardNo;
    private String certificateNumber;
    private String personIntro;
    private String skillIntro;
    private String scholarship;
    /**
     * The user the application is made for; it has no default and must be set like the other
     * fields.
     */
    private String userId;

    public void setHeadImageId(String headImageId) {
        this.headImageId = headImageId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setBirthPlace(String birthPlace) {
        this.birthPlace = birthPlace;
    }

    public void setHomePlace(String homePlace) {
        this.homePlace = homePlace;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public void setAdministrativeOfficeId(String administrativeOfficeId) {
        this.administrativeOfficeId = administrativeOfficeId;
    }

    public void setPracticeDate(String practiceDate) {
        this.practiceDate = practiceDate;
    }

    public void setCreditCardNo(String creditCardNo) {
        this.creditCardNo = creditCardNo;
    }

    public void setCertificateNumber(String certificateNumber) {
        this.certificateNumber = certificateNumber;
    }

    public void setPersonIntro(String personIntro) {
        this.personIntro = personIntro;
    }

    public void setSkillIntro(String skillIntro) {
        this.skillIntro = skillIntro;
    }

    public void setScholarship(String scholarship) {
        this.scholarship = scholarship;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
