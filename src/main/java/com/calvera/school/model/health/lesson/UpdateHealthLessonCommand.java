/*
 * Carries a lesson id with its new title and intro. HealthLessonEditActivity fills all three from
 * its form and posts the command to HEALTH_LESSON_UPDATE.
 */
package com.calvera.school.model.health.lesson;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 修改课程的标题与简介
 */
public class UpdateHealthLessonCommand extends BaseCommand {

    private String id;
    private String title;
    private String intro;

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
