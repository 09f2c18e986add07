/*
 * Medical worker view: a User plus read-only hospital, department, title and profession names.
 * Only the names are kept, not Hospital or AdministrativeOffice objects, so nothing here links
 * back to those records.
 */
package com.calvera.baselibrary.model.user.entity;

/**
 * 医务人员：用户及其执业信息
 */
public class MedicalWorker extends User {

    private String hospitalName;
    private String administrativeOfficeName;
    private String title;
    private String professionName;

    public String getHospitalName() {
        return hospitalName;
    }

    public String getAdministrativeOfficeName() {
        return administrativeOfficeName;
    }

    public String getTitle() {
        return title;
    }

    public String getProfessionName() {
        return professionName;
    }
}
