/*
 * A lesson attachment holding its id and a Media. It has no setters, so both values come from a
 * parsed response.
 */
package com.calvera.school.model.entity;

import com.calvera.baselibrary.model.base.entity.Media;

/**
 * 课程附件
 */
public class HealthLessonItem {

    private String id;
    private Media media;

    public String getId() {
        return id;
    }

    public Media getMedia() {
        return media;
    }
}
