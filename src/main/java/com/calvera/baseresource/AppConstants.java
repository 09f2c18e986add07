package com.calvera.baseresource;

/**
 * 公共常量与路由
 */
public class AppConstants {

    public static final String ROUTE_MAIN = RoutePaths.ROUTE_MAIN;

    public static final String ROUTER_LOGIN = "calvera://biz/user/login";

    /**
     * 支付协议
     */
    public static final String PAY_PROTOCOL_PATH = "calvera://biz/pay/protocol";

    public static final String PAY_PROTOCOL = PAY_PROTOCOL_PATH;

    public static final String ROUTER_QUESTION_DETAIL = "calvera://biz/question/detail";

    public static final String ROUTER_SYSTEM_NOTICE = "calvera://biz/notice/system";

    public static final String ROUTER_DOCTOR_AUTH = "calvera://biz/user/doctor/auth";

    public static final String ROUTER_CONFERENCE_DETAIL = "calvera://biz/conference/detail";

    public static final String ROUTER_QUESTION_UNREPLY = "calvera://biz/question/unreply";
}
