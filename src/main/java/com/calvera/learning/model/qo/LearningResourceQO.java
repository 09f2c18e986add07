/*
 * Query for learning resources within the projects matched by a nested LearningQO. It has flags to
 * also fetch media, finish status and questions, and it carries the id of the logged-in user.
 */
package com.calvera.learning.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

public class LearningResourceQO extends BaseQO {
    private LearningQO learningQO;
    private Boolean fetchMedia;
    private Boolean fetchFinishStatus;
    private Boolean fetchQuestion;
    private String loginUserId;

    public void setLearningQO(LearningQO learningQO) { this.learningQO = learningQO; }
    public void setFetchMedia(boolean fetchMedia) { this.fetchMedia = fetchMedia; }
    public void setFetchFinishStatus(boolean fetchFinishStatus) { this.fetchFinishStatus = fetchFinishStatus; }
    public void setFetchQuestion(boolean fetchQuestion) { this.fetchQuestion = fetchQuestion; }
    public void setLoginUserId(String loginUserId) { this.loginUserId = loginUserId; }
}
