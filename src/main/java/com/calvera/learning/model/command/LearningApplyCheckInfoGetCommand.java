/*
 * Carries the current user id and the learning id for an apply-check info request; setters only.
 */
package com.calvera.learning.model.command;

public class LearningApplyCheckInfoGetCommand {
    private String currentUserId;
    private String learningId;

    public void setCurrentUserId(String currentUserId) { this.currentUserId = currentUserId; }
    public void setLearningId(String learningId) { this.learningId = learningId; }
}
