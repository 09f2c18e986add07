/*
 * Read-only id and name of a doctor's specialty; unlike the other lookup types, it does not
 * override toString.
 */
package com.calvera.baselibrary.model.base.entity;

/**
 * 医生专业
 */
public class DoctorMajorType {
    private String id;
    private String name;

    public String getId() { return id; }
    public String getName() { return name; }
}
