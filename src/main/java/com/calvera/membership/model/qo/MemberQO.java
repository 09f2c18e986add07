/*
 * Filters for member lookups, on top of BaseQO's paging and result options. It has setters only,
 * and any field left unset stays null.
 */
package com.calvera.membership.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 会员查询
 */
public class MemberQO extends BaseQO {

    /**
     * Boolean rather than boolean, so null means the option was never set.
     */
    private Boolean fetchUser;
    private String memberClassification;
    private String memberMark;
    private String belongOrgId;
    private String memberName;
    private Boolean memberNameLike;

    public void setFetchUser(Boolean fetchUser) {
        this.fetchUser = fetchUser;
    }

    public void setMemberClassification(String memberClassification) {
        this.memberClassification = memberClassification;
    }

    public void setMemberMark(String memberMark) {
        this.memberMark = memberMark;
    }

    public void setBelongOrgId(String belongOrgId) {
        this.belongOrgId = belongOrgId;
    }

    /**
     * 按会员姓名查询
     */
    public void setName(String name) {
        this.memberName = name;
    }

    /**
     * Fills memberNameLike, which goes together with the name set by setName.
     */
    public void setNameLike(Boolean nameLike) {
        this.memberNameLike = nameLike;
    }
}
