/*
 * Command carrying only the id of the lesson whose play is to be counted. The id can be set but
 * not read back.
 */
package com.calvera.school.model.health.lesson;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 记一次播放
 */
public class PlayHealthLessonMediaCountCommand extends BaseCommand {

    private String healthLessonId;

    public void setHealthLessonId(String healthLessonId) {
        this.healthLessonId = healthLessonId;
    }
}
