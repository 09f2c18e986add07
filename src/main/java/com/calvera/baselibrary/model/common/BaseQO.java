/*
 * Base of all query objects: an optional id, a result type and paging numbers, all nullable, so
 * unset values stay null.
 */
package com.calvera.baselibrary.model.common;

/**
 * 查询对象基类：结果类型、分页与排序
 */
public class BaseQO {

    /**
     * Result type values: 1 for a single object, 2 for a list, 3 for a page.
     */
    public static final int RESULT_TYPE_UNIQUE = 1;
    public static final int RESULT_TYPE_LIST = 2;
    public static final int RESULT_TYPE_PAGINATION = 3;

    /**
     * Sort directions, 1 ascending and -1 descending; no field in this class stores one.
     */
    public static final int ORDER_ASC = 1;
    public static final int ORDER_DESC = -1;

    private String id;
    private Integer resultType;
    /**
     * Boxed so that an unset page number stays null rather than 0.
     */
    private Integer pageNo;
    private Integer pageSize;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getResultType() {
        return resultType;
    }

    public void setResultType(Integer resultType) {
        this.resultType = resultType;
    }

    public Integer getPageNo() {
        return pageNo;
    }

    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
