/*
 * Read-only title and introduction text of a course, which KBLesson holds as its base info.
 */
package com.calvera.baselibrary.model.knowledge.entity.lesson;

/**
 * 课程基本信息
 */
public class KBLessonBaseInfo {

    private String title;
    private String intro;

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }
}
