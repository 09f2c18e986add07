/*
 * The topic a lesson belongs to, reached through HealthLesson.getSpecial(). Its authorInfo gives
 * the author's userId.
 */
package com.calvera.school.model.entity;

/**
 * 课程所属专题
 */
public class HealthSpecial {

    private String id;
    private PostAuthorInfo authorInfo;

    public String getId() {
        return id;
    }

    public PostAuthorInfo getAuthorInfo() {
        return authorInfo;
    }
}
