/*
 * Organization query built through setters: a name with an exact-or-partial switch, flags to fetch
 * the group and member count, and a city-organization search flag.
 */
package com.calvera.baselibrary.model.organization.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 组织查询
 */
public class OrganizationQO extends BaseQO {

    private String name;
    /**
     * Switches name between exact and partial matching, like titleLike in KBLessonQO.
     */
    private Boolean nameLike;
    private Boolean fetchGroup;
    private Boolean fetchMemberNum;
    private Boolean searchCityOrg;

    public void setName(String name) {
        this.name = name;
    }

    public void setNameLike(Boolean nameLike) {
        this.nameLike = nameLike;
    }

    public void setFetchGroup(Boolean fetchGroup) {
        this.fetchGroup = fetchGroup;
    }

    public void setFetchMemberNum(Boolean fetchMemberNum) {
        this.fetchMemberNum = fetchMemberNum;
    }

    public void setSearchCityOrg(Boolean searchCityOrg) {
        this.searchCityOrg = searchCityOrg;
    }
}
