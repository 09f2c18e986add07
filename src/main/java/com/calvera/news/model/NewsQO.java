/*
 * Filters for news queries; setters only, and unset fields stay null. The home request sets
 * orderBySort to BaseQO.ORDER_DESC.
 */
package com.calvera.news.model;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 资讯查询
 */
public class NewsQO extends BaseQO {

    private String newsType;
    private String title;
    /**
     * Goes together with title.
     */
    private Boolean titleLike;
    private Boolean fetchTitleImage;
    private Integer orderBySort;

    public void setNewsType(String newsType) {
        this.newsType = newsType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleLike(Boolean titleLike) {
        this.titleLike = titleLike;
    }

    public void setFetchTitleImage(Boolean fetchTitleImage) {
        this.fetchTitleImage = fetchTitleImage;
    }

    public void setOrderBySort(Integer orderBySort) {
        this.orderBySort = orderBySort;
    }
}
