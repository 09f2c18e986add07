/*
 * Query for user learning schedules, narrowed by one learning id.
 */
package com.calvera.learning.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

public class UserLearningScheduleQO extends BaseQO {
    private String learningId;

    public void setLearningId(String learningId) { this.learningId = learningId; }
}
