/*
 * Carries the single id for an apply-check cancel request; it has a setter only.
 */
package com.calvera.learning.model.command;

public class LearningApplyCheckCancelCommand {
    private String id;

    public void setId(String id) { this.id = id; }
}
