/*
 * Course group query with filters on type, level, visibility, removal and a list of ids, plus
 * options to fetch images and the parent menu. parentMenu nests another KBRepositoryQO, so a query
 * can constrain its parent group the same way, to any depth.
 */
package com.calvera.baselibrary.model.knowledge.qo;

import com.calvera.baselibrary.model.common.BaseQO;

import java.util.List;

/**
 * 课程分组查询
 */
public class KBRepositoryQO extends BaseQO {

    private String type;
    private Integer level;
    private Boolean fetchImages;
    /**
     * Integer ordering flag on the sort field; its values are not defined here.
     */
    private Integer orderBySort;
    private Boolean fetchParentMenu;
    private KBRepositoryQO parentMenu;
    private Boolean show;
    private Boolean remove;
    /**
     * The setter stores the caller's list itself, so later changes to that list show here.
     */
    private List<String> ids;

    public void setType(String type) {
        this.type = type;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setFetchImages(Boolean fetchImages) {
        this.fetchImages = fetchImages;
    }

    public void setOrderBySort(Integer orderBySort) {
        this.orderBySort = orderBySort;
    }

    public void setFetchParentMenu(Boolean fetchParentMenu) {
        this.fetchParentMenu = fetchParentMenu;
    }

    public void setParentMenu(KBRepositoryQO parentMenu) {
        this.parentMenu = parentMenu;
    }

    public void setShow(Boolean show) {
        this.show = show;
    }

    public void setRemove(Boolean remove) {
        this.remove = remove;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }
}
