/*
 * Query for events with write-only filters: a title and its titleLike flag, whether to include
 * images, and which properties to return. Boxed values left unset stay null.
 */
package com.calvera.academia.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 活动查询
 */
public class AcademiaQO extends BaseQO {

    private String title;
    private Boolean titleLike;
    private Boolean fetchImages;
    private String[] projectionProperties;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleLike(Boolean titleLike) {
        this.titleLike = titleLike;
    }

    public void setFetchImages(Boolean fetchImages) {
        this.fetchImages = fetchImages;
    }

    public void setProjectionProperties(String[] projectionProperties) {
        this.projectionProperties = projectionProperties;
    }
}
