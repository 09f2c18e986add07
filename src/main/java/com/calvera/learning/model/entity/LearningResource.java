/*
 * Holds one lesson resource: its id, title, media, the owning learning project and a finish status
 * string. LearningPlayActivity shows its title and media URL.
 */
package com.calvera.learning.model.entity;

import com.calvera.baselibrary.model.base.entity.Media;

/**
 * 课程资源（一节课）
 */
public class LearningResource {
    private String id;
    private String title;
    private Media media;
    private Learning learning;
    private String finishStatus;

    public String getId() { return id; }
    public String getTitle() { return title; }
    public Media getMedia() { return media; }
    public Learning getLearning() { return learning; }
    public String getFinishStatus() { return finishStatus; }
}
