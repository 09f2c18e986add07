/*
 * Command to collect or uncollect an expert for a user; its three fields can only be written here.
 * cancel is a primitive that defaults to false, so a command that never calls setCancel asks to
 * collect.
 */
package com.calvera.expert.model.command;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 收藏专家（cancel 为 true 时取消收藏）
 */
public class CollectExpertCommand extends BaseCommand {

    private String userId;
    private String medicalExpertId;
    private boolean cancel;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMedicalExpertId(String medicalExpertId) {
        this.medicalExpertId = medicalExpertId;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}
