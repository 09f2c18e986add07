package com.calvera.baseresource;

/**
 * 公共常量与路由
 */
public class AppConstants {

    public static final String ROUTE_MAIN = RoutePaths.ROUTE_MAIN;

    public static final String ROUTER_LOGIN = "calvera://biz/user/login";

    /** 继续教育列表头部图片的链接（贵阳版） */
    public static final String LEARNING_HEAD_LINK = "calvera://biz/learning/head";

    /** 医生专业选择 */
    public static final String DOCTOR_MAJOR_TYPE_SELECTOR = "calvera://biz/doctor/major/selector";
}
