/*
 * Holds an apply record's id, its status and the learning project it belongs to.
 */
package com.calvera.learning.model.entity;

public class LearningApplyRecord {
    private String id;
    private String status;
    private Learning learning;

    public String getStatus() { return status; }
    public Learning getLearning() { return learning; }
}
