/*
 * Play and praise counters of a lesson. Both are Integer, so either can be null when absent.
 * Unlike the other lesson entities it has setters, so counts can be changed in place.
 */
package com.calvera.school.model.entity;

/**
 * 课程统计：播放数、点赞数
 */
public class HealthLessonStatus {

    private Integer playNum;
    private Integer praiseNum;

    public Integer getPlayNum() {
        return playNum;
    }

    public void setPlayNum(Integer playNum) {
        this.playNum = playNum;
    }

    public Integer getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(Integer praiseNum) {
        this.praiseNum = praiseNum;
    }
}
