/*
 * Read-only view of one expert as a query returns it: ids, the linked User, and the title, office,
 * hospital, introduction, place and login texts. It has no setters or logic, so every field is
 * filled from outside the class, and any field left unfilled stays null.
 */
package com.calvera.expert.model.entity;

import com.calvera.baselibrary.model.user.entity.User;

/**
 * 专家
 */
public class MedicalExpert {

    private String id;
    private User user;
    private String title;
    private String administrativeOfficeName;
    private String hospitalName;
    private String skillIntro;
    private String personIntro;
    private String hosptialPlace;
    private String loginName;

    public String getId() {
        return id;
    }

    public User getUser() {
        return user;
    }

    public String getTitle() {
        return title;
    }

    public String getAdministrativeOfficeName() {
        return administrativeOfficeName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getSkillIntro() {
        return skillIntro;
    }

    public String getPersonIntro() {
        return personIntro;
    }

    public String getHosptialPlace() {
        return hosptialPlace;
    }

    public String getLoginName() {
        return loginName;
    }
}
