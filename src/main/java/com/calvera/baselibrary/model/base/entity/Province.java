/*
 * Province with an id and a name; unlike City and Area it has setName, and toString returns the
 * name for display.
 */
package com.calvera.baselibrary.model.base.entity;

/**
 * 省
 */
public class Province {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
