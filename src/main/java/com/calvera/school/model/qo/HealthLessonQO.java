/*
 * Filters for the lesson query. Every field is boxed or a String and starts as null, so an unset
 * filter can be told apart from false. Each filter is set on its own and none is read back here.
 */
package com.calvera.school.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 健康课堂课程查询
 */
public class HealthLessonQO extends BaseQO {

    private Boolean fetchPraiseStatus;
    private String loginUserId;
    private Boolean show;
    private String checkStatus;

    public void setFetchPraiseStatus(Boolean fetchPraiseStatus) {
        this.fetchPraiseStatus = fetchPraiseStatus;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public void setShow(Boolean show) {
        this.show = show;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }
}
