/*
 * Relative request paths for the knowledge repository, lesson and lesson resource queries.
 */
package com.calvera.knowledge;

/**
 * 医学超市接口
 */
public class ApiUrls {

    public static final String COURSE_REPOSITORY_URL = "/knowledge/repository/query";
    public static final String COURSE_LESSON_URL = "/knowledge/lesson/query";
    public static final String COURSE_LESSON_RESOURCE_URL = "/knowledge/lesson_resource/query";
}
