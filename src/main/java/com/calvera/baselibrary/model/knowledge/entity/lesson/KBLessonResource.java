/*
 * One audio or video item of a course, pairing an id with its Media object; both fields are
 * read-only.
 */
package com.calvera.baselibrary.model.knowledge.entity.lesson;

import com.calvera.baselibrary.model.base.entity.Media;

/**
 * 课程资源（一段音频或视频）
 */
public class KBLessonResource {

    private String id;
    private Media media;

    public String getId() {
        return id;
    }

    public Media getMedia() {
        return media;
    }
}
