/*
 * City with an id and a name; being Serializable, it can travel in an Intent or Bundle, and
 * toString gives the name for display.
 */
package com.calvera.baselibrary.model.base.entity;

import java.io.Serializable;

/**
 * 城市
 */
public class City implements Serializable {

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
