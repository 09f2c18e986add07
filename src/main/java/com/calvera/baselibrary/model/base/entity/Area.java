/*
 * District or county with an id and a name; toString returns the name, so it shows as that name
 * wherever toString is used, e.g. in an ArrayAdapter.
 */
package com.calvera.baselibrary.model.base.entity;

/**
 * 区、县
 */
public class Area {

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
