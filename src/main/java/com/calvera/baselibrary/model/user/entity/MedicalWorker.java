package com.calvera.baselibrary.model.user.entity;

/**
 * 医务人员：用户及其执业信息
 */
public class MedicalWorker extends User {

    private String hospitalName;
    private String administrativeOfficeName;
    private String title;
    private String professionName;
    private Status status;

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

    public Status getStatus() {
        return status;
    }

    public static class Status {
        private boolean onlineStatus;

        public boolean getOnlineStatus() {
            return onlineStatus;
        }
    }
}
