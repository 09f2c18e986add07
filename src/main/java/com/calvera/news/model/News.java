/*
 * A news item with getters for the fields shown elsewhere. Content is rendered as HTML by the
 * detail fragment, and newsType has no getter.
 */
package com.calvera.news.model;

import com.calvera.baselibrary.model.base.entity.Image;

import java.util.Date;

/**
 * 资讯
 */
public class News {

    private String id;
    private String title;
    private String snippet;
    private String content;
    private String newsType;
    /**
     * Integer, so it is null when absent, not 0.
     */
    private Integer readNum;
    private Date lastModifyDate;
    private Image titleImage;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getContent() {
        return content;
    }

    public Integer getReadNum() {
        return readNum;
    }

    public Date getLastModifyDate() {
        return lastModifyDate;
    }

    public Image getTitleImage() {
        return titleImage;
    }
}
