/*
 * The organisation query path under three names that all resolve to the same string.
 */
package com.calvera.membership;

/**
 * 组织（学会、分会、地方学会）的后台地址
 */
public class MembershipConstants {

    public static final String ORGANIZATION_QUERY = "/organization/query";

    public static final String ORGANIZATION_URL = ORGANIZATION_QUERY;

    public static final String QUERY_ORGANIZATION = ORGANIZATION_QUERY;
}
