/*
 * Query for apply records by user, with a flag to fetch each record's Learning, a creation-date
 * ordering and a nested LearningQO. The fields are boxed, so any that are left unset stay null.
 */
package com.calvera.learning.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

public class LearningApplyRecordQO extends BaseQO {
    private Boolean fetchLearning;
    private Integer orderByCreateDate;
    private String userId;
    private LearningQO learningQO;

    public void setFetchLearning(boolean fetchLearning) { this.fetchLearning = fetchLearning; }
    public void setOrderByCreateDate(int orderByCreateDate) { this.orderByCreateDate = orderByCreateDate; }
    public void setUserId(String userId) { this.userId = userId; }
    public void setLearningQO(LearningQO learningQO) { this.learningQO = learningQO; }
}
