/*
 * Holds the main and protocol route strings. AppConstants.ROUTE_MAIN reuses the first one.
 */
package com.calvera.baseresource;

/**
 * 路由路径
 */
public class RoutePaths {

    public static final String ROUTE_MAIN = "calvera://biz/main";

    public static final String ROUTE_PROTOCOL = "calvera://biz/protocol";
}
