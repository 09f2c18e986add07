/*
 * Praise or un-praise of one lesson by one user. cancel starts as false, so a new command praises
 * unless setCancel(true) is called. cancel is the only field that can be read back.
 */
package com.calvera.school.model.health.lesson;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 点赞 / 取消点赞（cancel 为 true）
 */
public class PraiseHealthLessonCommand extends BaseCommand {

    private String healthLessonId;
    private boolean cancel;
    private String userId;

    public void setHealthLessonId(String healthLessonId) {
        this.healthLessonId = healthLessonId;
    }

    public boolean getCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
