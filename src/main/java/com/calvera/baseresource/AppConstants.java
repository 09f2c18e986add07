/*
 * Holds route strings and one activity class shared across modules. Many names are aliases of
 * another constant, so changing a base value changes every alias that points to it.
 */
package com.calvera.baseresource;

/**
 * 公共常量与路由
 */
public class AppConstants {

    /**
     * Reuses the RoutePaths value so both classes always agree.
     */
    public static final String ROUTE_MAIN = RoutePaths.ROUTE_MAIN;

    public static final String ROUTER_LOGIN = "calvera://biz/user/login";

    // 选择器路由：地区（返回 PROVINCE_KEY、city_data、area_data）、科室（office_child、office_parent）、医院（hospital_data）
    public static final String AREA_SELECTOR_PATH = "calvera://biz/selector/area";

    /**
     * Same string as AREA_SELECTOR_PATH. ROUTE_SELECT_AREA below is another alias of it.
     */
    public static final String ADDRESS_SELECT_ROUTE = AREA_SELECTOR_PATH;

    public static final String ROUTE_SELECT_AREA = AREA_SELECTOR_PATH;

    public static final String OFFICE_SELECTOR_PATH = "calvera://biz/selector/office";

    /**
     * Alias of OFFICE_SELECTOR_PATH.
     */
    public static final String ROUTE_SELECT_OFFICE = OFFICE_SELECTOR_PATH;

    public static final String ROUTE_SELECT_HOSPITAL = "calvera://biz/selector/hospital";

    /**
     * 支付协议
     */
    public static final String PAY_PROTOCOL_PATH = "calvera://biz/pay/protocol";

    /**
     * Alias of PAY_PROTOCOL_PATH.
     */
    public static final String PAY_PROTOCOL = PAY_PROTOCOL_PATH;

    /**
     * Alias of ROUTER_LOGIN, the route that BaseActivity.toLogin opens.
     */
    public static final String LOGIN = ROUTER_LOGIN;

    public static final String URI_MEDICAL_WORKER_DETAIL = "calvera://biz/medicalWorker/detail";

    /**
     * Alias of URI_MEDICAL_WORKER_DETAIL.
     */
    public static final String MEDICAL_WORKER_DETAIL = URI_MEDICAL_WORKER_DETAIL;

    public static final String DOCTOR_DETAIL = "calvera://biz/doctor/detail";

    public static final String URI_ORGANIZATION_GROUP = "calvera://biz/organization/group";

    /**
     * Alias of URI_ORGANIZATION_GROUP.
     */
    public static final String ORGANIZATION_SELECT = URI_ORGANIZATION_GROUP;

    /**
     * 组织列表点击时显示组织简介（在列表内处理）
     */
    public static final String URI_ORGANIZATION_INTRO = "calvera://biz/organization/intro";

    /**
     * 入会页“医院”列表的点击目标：组织简介
     */
    public static final String ORGANIZATION_TARGET_URI = URI_ORGANIZATION_INTRO;

    /**
     * 分会之窗的点击目标：该分会（委员会）的会员列表
     */
    public static final String BRANCH_ORGANIZATION_URI = "calvera://biz/membership/organization/members";
    /**
     * This and the following routes stand alone and have no aliases.
     */
    public static final String ROUTER_QUESTION_DETAIL = "calvera://biz/question/detail";

    public static final String ROUTER_SYSTEM_NOTICE = "calvera://biz/notice/system";

    public static final String ROUTER_DOCTOR_AUTH = "calvera://biz/user/doctor/auth";

    public static final String ROUTER_CONFERENCE_DETAIL = "calvera://biz/conference/detail";

    public static final String ROUTER_QUESTION_UNREPLY = "calvera://biz/question/unreply";

    /** 提问 */
    public static final String ROUTE_QUESTION_ASK = "calvera://biz/question/raise/guide";

    /** 问题搜索的结果页（extra "key" 为关键字） */
    public static final Class<?> CLASS_TYPE_QUESTION = com.calvera.question.ui.QuestionSearchActivity.class;
    /** 继续教育列表头部图片的链接（贵阳版） */
    public static final String LEARNING_HEAD_LINK = "calvera://biz/learning/head";

    /** 医生专业选择 */
    public static final String DOCTOR_MAJOR_TYPE_SELECTOR = "calvera://biz/doctor/major/selector";
}
