/*
 * Carries the learning project id and the user id for a request to join a learning project; both
 * fields have setters only.
 */
package com.calvera.learning.model.command;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 申请学习：免费项目直接开通，收费项目生成待支付订单
 */
public class ApplyJoinLearningCommand extends BaseCommand {
    private String learningId;
    private String userId;

    public void setLearningId(String learningId) { this.learningId = learningId; }
    public void setUserId(String userId) { this.userId = userId; }
}
