/*
 * Serializable holder for one advertisement or news entry. AdvertisingResponseListener fills it
 * from an AdvertisingVO: title comes from the ad's name, routerUri from its router, and imgUrl
 * from the image map's "default" entry. imgUrl stays null when the map or that key is missing. A
 * null AdvertisingVO becomes a null list element rather than an empty item.
 */
package app.home.news.model;

import android.content.Intent;

import com.calvera.baselibrary.mobile.model.base.DomainLinkVO;

import java.io.Serializable;

/**
 * news item
 *
 */

public class NewsItem implements Serializable {
    private String id;
    private String title;
    private String imgUrl;
    private String outUrl;
    private String classify;
    private String routerUri;
    private Intent dataIntent;
    /**
     * subject keeps the DomainLinkVO object from the ad rather than a string.
     */
    private DomainLinkVO subject;

    public String getClassify() {
        return classify;
    }

    public Intent getDataIntent() {
        return dataIntent;
    }

    public String getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getOutUrl() {
        return outUrl;
    }

    public String getRouterUri() {
        return routerUri;
    }

    public DomainLinkVO getSubject() {
        return subject;
    }

    public String getTitle() {
        return title;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public void setDataIntent(Intent dataIntent) {
        this.dataIntent = dataIntent;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setOutUrl(String outUrl) {
        this.outUrl = outUrl;
    }

    public void setRouterUri(String routerUri) {
        this.routerUri = routerUri;
    }

    public void setSubject(DomainLinkVO subject) {
        this.subject = subject;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
