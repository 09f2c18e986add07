/*
 * Course query built only through setters and then handed on as a whole. It filters by removal and
 * selling flags, by title, exact or partial, and by up to two course groups. It also asks for
 * extra data: images and the logged-in user's permission.
 */
package com.calvera.baselibrary.model.knowledge.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 知识课程查询
 */
public class KBLessonQO extends BaseQO {

    private Boolean remove;
    private Boolean selling;
    /**
     * Integer ordering flag rather than a boolean; its values are not defined in this class.
     */
    private Integer orderByCreateDate;
    private Boolean fetchImages;
    /**
     * Together with loginUserId, this selects whose purchase permission is fetched onto each
     * course.
     */
    private Boolean fetchPermission;
    private String loginUserId;
    private String title;
    /**
     * Switches title between exact and partial matching.
     */
    private Boolean titleLike;
    /**
     * Two independent group filters, each a full KBRepositoryQO.
     */
    private KBRepositoryQO kbRepository1QO;
    private KBRepositoryQO kbRepository2QO;

    public void setRemove(Boolean remove) {
        this.remove = remove;
    }

    public void setSelling(Boolean selling) {
        this.selling = selling;
    }

    public void setOrderByCreateDate(Integer orderByCreateDate) {
        this.orderByCreateDate = orderByCreateDate;
    }

    public void setFetchImages(Boolean fetchImages) {
        this.fetchImages = fetchImages;
    }

    public void setFetchPermission(Boolean fetchPermission) {
        this.fetchPermission = fetchPermission;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleLike(Boolean titleLike) {
        this.titleLike = titleLike;
    }

    public void setKbRepository1QO(KBRepositoryQO kbRepository1QO) {
        this.kbRepository1QO = kbRepository1QO;
    }

    public void setKbRepository2QO(KBRepositoryQO kbRepository2QO) {
        this.kbRepository2QO = kbRepository2QO;
    }
}
