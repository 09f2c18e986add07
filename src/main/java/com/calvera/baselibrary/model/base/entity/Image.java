/*
 * Image with an id, a base url and a map from spec name to url.
 */
package com.calvera.baselibrary.model.base.entity;

import java.util.Map;

/**
 * 图片：各规格的地址
 */
public class Image {

    private String id;
    private String url;
    private Map<String, String> specImageMap;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getSpecImageMap() {
        return specImageMap;
    }

    public String getDefaultImage() {
        // Prefers the "default" spec and falls back to url; e.g. a null map, or a missing or null
        // "default" entry, gives url.
        return specImageMap != null && specImageMap.get("default") != null ? specImageMap.get("default") : url;
    }
}
