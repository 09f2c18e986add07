/*
 * A user's study permission for a course: a validity flag, the user id and the date it stops being
 * valid.
 */
package com.calvera.baselibrary.model.knowledge.entity.lesson;

import java.util.Date;

/**
 * 用户对课程的学习权限（已购买）
 */
public class KBLessonPermission {

    /**
     * Primitive, so it reads false until set; the getter is named getValid, not isValid.
     */
    private boolean valid;
    private String userId;
    /**
     * Read-only, since it has no setter.
     */
    private Date invalidDate;

    public boolean getValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Date getInvalidDate() {
        return invalidDate;
    }
}
