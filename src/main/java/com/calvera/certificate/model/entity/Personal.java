/*
 * Holds one personal certificate as a query returns it: id, holder name, occupation, level and
 * code. The fields can only be read through getters, and the class has no setters or other logic.
 */
package com.calvera.certificate.model.entity;

/**
 * 个人证书
 */
public class Personal {

    private String id;
    private String userName;
    private String occupation;
    private String level;
    private String code;

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getLevel() {
        return level;
    }

    public String getCode() {
        return code;
    }
}
