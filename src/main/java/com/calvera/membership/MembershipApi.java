/*
 * Backend paths for member queries, organisation-join applications and medical-worker auth
 * applications; several constants alias the same path.
 */
package com.calvera.membership;

/**
 * 会员模块的后台地址
 */
public class MembershipApi {

    public static final String MEMBER_QUERY = "/member/query";

    /**
     * Same string as MEMBER_QUERY; both names reach one endpoint.
     */
    public static final String MEMBER_LIST_URL = MEMBER_QUERY;

    /**
     * 入会表格的提交地址（返回字符串）
     */
    public static final String APPLY_FORM_URL = "/member/applyForm/get";

    public static final String QUERY_ORG_JOIN_APPLY_RECORD = "/orgJoinApplyRecord/query";

    /**
     * 提交入会申请（生成待审核的入会申请记录）
     */
    public static final String APPLY_ORG_JOIN = "/orgJoinApplyRecord/apply";

    public static final String AUTH_APPLY_RECORD_LIST = "/medicalWorkerAuthApplyRecord/query";

    /**
     * Alias of AUTH_APPLY_RECORD_LIST, so both names query the same records.
     */
    public static final String QUERY_AUTH_APPLY_RECORD = AUTH_APPLY_RECORD_LIST;

    public static final String APPLY_MEMBER_AUTH = "/medicalWorkerAuthApplyRecord/apply";
}
