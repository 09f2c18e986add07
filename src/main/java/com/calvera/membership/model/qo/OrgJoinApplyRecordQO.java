/*
 * Query options for join records: two Boolean flags, null until set, added to BaseQO's paging and
 * result fields.
 */
package com.calvera.membership.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 入会申请记录查询
 */
public class OrgJoinApplyRecordQO extends BaseQO {

    private Boolean fetchUser;
    private Boolean fetchOrganization;

    public void setFetchUser(Boolean fetchUser) {
        this.fetchUser = fetchUser;
    }

    public void setFetchOrganization(Boolean fetchOrganization) {
        this.fetchOrganization = fetchOrganization;
    }
}
