/*
 * Holds the request path strings for continuing-education endpoints: queries for projects,
 * resources, user schedules and apply records, plus the command to apply to join.
 */
package com.calvera.learning;

/**
 * 继续教育接口地址（命令与列出其结果的查询同属一类记录）
 */
public class LearningConstants {
    public static final String QUERY_LEARNING = "/learning/query";
    public static final String QUERY_LEARNING_RESOURCE = "/learning/resource/query";
    public static final String QUERY_USER_LEARNING_SCHEDULE = "/learning/schedule/query";
    public static final String APPLY_JOIN_LEARNING = "/learning/apply/join";
    public static final String QUERY_APPLY_RECORD = "/learning/apply/query";
}
