/*
 * Holds the relative paths of the expert requests as static string constants. Each path starts
 * with a slash and has no host part.
 */
package com.calvera.expert.api;

/**
 * 专家相关接口地址
 */
public class ExpertApi {

    /** 专家列表、详情（MedicalExpertQO） */
    public static final String QUERY_EXPERTS = "/expert/query";

    /** 专家收藏：查询收藏记录、收藏或取消收藏 */
    public static final String QUERY_COLLECT_RECORD = "/expert/collect/query";

    public static final String COLLECT_EXPERT = "/expert/collect/toggle";

    /** 专家认证申请：提交、查询申请记录（MedicalExpertAuthApplyRecordQO） */
    public static final String APPLY_EXPERT_AUTH = "/expert/auth/apply";

    public static final String QUERY_AUTH_APPLY_RECORD = "/expert/auth/query";

    /** 医务人员专业、职称 */
    public static final String PROFESSION_LIST = "/profession/query";

    public static final String TITLE_LIST = "/title/query";
}
