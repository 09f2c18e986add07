/*
 * Course counters for buyers and resources, both read-only boxed Integers that stay null unless
 * filled.
 */
package com.calvera.baselibrary.model.knowledge.entity.lesson;

/**
 * 课程统计：购买人数、课时数
 */
public class KBLessonStatus {

    private Integer buyNum;
    private Integer resoureNum;

    public Integer getBuyNum() {
        return buyNum;
    }

    public Integer getResoureNum() {
        return resoureNum;
    }
}
