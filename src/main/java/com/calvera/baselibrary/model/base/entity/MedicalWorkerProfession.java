/*
 * Id and name of a medical worker's profession; toString returns the name, so it shows directly in
 * lists and pickers, and returns null when the name is unset.
 */
package com.calvera.baselibrary.model.base.entity;

/**
 * 医务人员专业（列表中显示名称）
 */
public class MedicalWorkerProfession {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
