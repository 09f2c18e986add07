/*
 * Course resource query that filters resources through a nested KBLessonQO describing the lessons
 * they belong to.
 */
package com.calvera.baselibrary.model.knowledge.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 课程资源查询
 */
public class KBLessonResourceQO extends BaseQO {

    private KBLessonQO lessonQO;

    public void setLessonQO(KBLessonQO lessonQO) {
        this.lessonQO = lessonQO;
    }
}
