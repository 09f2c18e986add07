/*
 * Course price in yuan and price in points, both boxed Doubles, so they stay null unless the data
 * filled them.
 */
package com.calvera.baselibrary.model.knowledge.entity.lesson;

/**
 * 课程售价（元）与积分价
 */
public class KBLessonSaleInfo {

    private Double price;
    private Double pointPrice;

    public Double getPrice() {
        return price;
    }

    public Double getPointPrice() {
        return pointPrice;
    }
}
