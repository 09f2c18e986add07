/*
 * Query for lesson attachments. It holds a nested HealthLessonQO for the lessons concerned.
 */
package com.calvera.school.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 课程附件查询
 */
public class HealthLessonItemQO extends BaseQO {

    private HealthLessonQO lessonQO;

    public void setLessonQO(HealthLessonQO lessonQO) {
        this.lessonQO = lessonQO;
    }
}
