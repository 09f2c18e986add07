/*
 * The news query path, shared by the home-list and detail requests.
 */
package com.calvera.news;

/**
 * 资讯接口
 */
public class NewsUrls {

    public static final String QUERY_NEWS = "/news/query";
}
