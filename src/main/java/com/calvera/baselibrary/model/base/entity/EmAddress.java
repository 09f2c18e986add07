/*
 * Address made of a City, an Area and free-text detail; any part may be null, and no getter
 * checks.
 */
package com.calvera.baselibrary.model.base.entity;

/**
 * 地址：市、区与详细地址
 */
public class EmAddress {

    private City city;
    private Area area;
    private String detail;

    public City getCity() {
        return city;
    }

    public Area getArea() {
        return area;
    }

    public String getDetail() {
        return detail;
    }
}
