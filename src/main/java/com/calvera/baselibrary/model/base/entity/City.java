package com.calvera.baselibrary.model.base.entity;

/**
 * 市
 */
public class City {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
