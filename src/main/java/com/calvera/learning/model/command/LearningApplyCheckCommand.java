/*
 * Carries the learning id for an apply-check request, set through its only setter.
 */
package com.calvera.learning.model.command;

public class LearningApplyCheckCommand {
    private String learningId;

    public void setLearningId(String learningId) { this.learningId = learningId; }
}
