/*
 * Job title with an id and a name; toString returns the name, so lists show it directly.
 */
package com.calvera.baselibrary.model.base.entity;

/**
 * 职称（列表中显示名称）
 */
public class Title {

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
