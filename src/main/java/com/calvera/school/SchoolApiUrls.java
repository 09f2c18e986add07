/*
 * Relative paths of the health lesson endpoints, handed to PostEngine. For example,
 * HealthLessonEditActivity posts UpdateHealthLessonCommand to HEALTH_LESSON_UPDATE.
 */
package com.calvera.school;

/**
 * 健康课堂接口
 */
public class SchoolApiUrls {

    public static final String HEALTH_LESSON_QUERY = "/school/lesson/query";
    public static final String HEALTH_LESSON_ITEM_QUERY = "/school/lesson_item/query";
    public static final String HEALTH_LESSON_PRAISE = "/school/lesson/praise";
    public static final String HEALTH_LESSON_PLAY_COUNT = "/school/lesson/play_count";
    public static final String HEALTH_LESSON_UPDATE = "/school/lesson/update";
}
