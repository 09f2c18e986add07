/*
 * Describes a learning project: its id, base info, status object, type, and two strings holding
 * the learning status and the order status. The status object and both strings have setters.
 * LearningAdapter compares the strings with "wait", "not_apply" and "pay_success".
 */
package com.calvera.learning.model.entity;

/**
 * 继续教育项目
 */
public class Learning {
    /**
     * The two project kinds, which LearningQO can filter by.
     */
    public enum LearningType {yixuehui, muke}

    private String id;
    private LearningBaseInfo baseInfo;
    private LearningStatus status;
    private LearningType learningType;
    private String learningStatus;
    private String learningOrderStatus;

    public String getId() { return id; }
    public LearningBaseInfo getBaseInfo() { return baseInfo; }
    public LearningStatus getStatus() { return status; }
    public void setStatus(LearningStatus status) { this.status = status; }
    public LearningType getLearningType() { return learningType; }
    public String getLearningStatus() { return learningStatus; }
    public void setLearningStatus(String learningStatus) { this.learningStatus = learningStatus; }
    public String getLearningOrderStatus() { return learningOrderStatus; }
    public void setLearningOrderStatus(String learningOrderStatus) { this.learningOrderStatus = learningOrderStatus; }
}
