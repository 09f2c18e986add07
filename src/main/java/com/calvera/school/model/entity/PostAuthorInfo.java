/*
 * The author of a topic, holding only that author's user id.
 */
package com.calvera.school.model.entity;

/**
 * 专题作者
 */
public class PostAuthorInfo {

    private String userId;

    public String getUserId() {
        return userId;
    }
}
