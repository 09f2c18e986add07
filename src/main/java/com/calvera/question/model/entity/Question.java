/*
 * A question as read from a response. It has getters and no setters, so its values arrive through
 * parsing such as jsonResultO.getObject(Question.class).
 */
package com.calvera.question.model.entity;

/**
 * 问题
 */
public class Question {

    private String id;
    private String title;
    private String content;
    private String createDate;
    /**
     * This may be null, and QuestionListAdapter.bind shows null as 0.
     */
    private Integer replyCount;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public Integer getReplyCount() {
        return replyCount;
    }
}
