/*
 * Read-only ad record: the fields have no setters, so code here never writes them. It holds link
 * targets as outUrl, router and a subject, and images in a string-keyed map.
 */
package com.calvera.home.model.vo;

import com.calvera.baselibrary.mobile.model.base.DomainLinkVO;

import java.util.Map;

/**
 * 广告
 */
public class AdvertisingVO {

    private String id;
    private String name;
    private String classify;
    private String outUrl;
    private String router;
    /**
     * No keys are fixed here; a missing key gives null from get().
     */
    private Map<String, String> imageMap;
    private DomainLinkVO subject;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getClassify() {
        return classify;
    }

    public String getOutUrl() {
        return outUrl;
    }

    public String getRouter() {
        return router;
    }

    public Map<String, String> getImageMap() {
        return imageMap;
    }

    public DomainLinkVO getSubject() {
        return subject;
    }
}
