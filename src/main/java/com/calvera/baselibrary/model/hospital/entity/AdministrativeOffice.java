/*
 * Department record with an id and a name, filled from outside since it has no setters; toString
 * yields only the name.
 */
package com.calvera.baselibrary.model.hospital.entity;

/**
 * 科室
 */
public class AdministrativeOffice {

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
