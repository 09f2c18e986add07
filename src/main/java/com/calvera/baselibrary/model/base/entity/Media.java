/*
 * Read-only attachment record with id, title and url; the url is returned as stored, with no base
 * address added here.
 */
package com.calvera.baselibrary.model.base.entity;

/**
 * 媒体文件（音频、视频等附件）
 */
public class Media {

    private String id;
    private String title;
    private String url;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
