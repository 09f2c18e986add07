/*
 * A lesson as received in JSON. HealthLessonEditActivity parses it from the "health_lesson_data"
 * extra and reads its id, title and intro. The nested special and status hold the topic author and
 * the play and praise counts.
 */
package com.calvera.school.model.entity;

/**
 * 健康课堂课程
 */
public class HealthLesson {

    private String id;
    private String title;
    private String intro;
    private HealthSpecial special;
    private HealthLessonStatus status;
    private boolean praiseStatus;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public HealthSpecial getSpecial() {
        return special;
    }

    public HealthLessonStatus getStatus() {
        return status;
    }

    public boolean getPraiseStatus() {
        return praiseStatus;
    }
}
