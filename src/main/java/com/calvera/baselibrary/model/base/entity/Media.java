package com.calvera.baselibrary.model.base.entity;

/**
 * 媒体文件（音视频）
 */
public class Media {
    private String id;
    private String title;
    private String url;

    public String getTitle() { return title; }
    public String getUrl() { return url; }
}
