/*
 * The question query path, used by the hot-question request in QuestionSlots.
 */
package com.calvera.question;

/**
 * 问答接口
 */
public class QuestionConstants {

    public static final String QUESTION_QUERY_URL = "/question/query";
}
