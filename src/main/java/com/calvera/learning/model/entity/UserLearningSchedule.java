/*
 * Holds a user schedule entry's id and the learning id it belongs to.
 */
package com.calvera.learning.model.entity;

/**
 * 用户学习进度
 */
public class UserLearningSchedule {
    private String id;
    private String learningId;
}
