/*
 * Holds one page of query results: the paging numbers plus the page's items, kept as a raw
 * JsonArray and converted to the requested type on every getList call.
 */
package com.calvera.baselibrary.engine.net.model;

import com.calvera.baselibrary.tools.json.JsonUtils;
import com.google.gson.JsonArray;

import java.util.List;

/**
 * 分页结果
 */
public class PaginationO {

    private int pageNo;
    private int pageSize;
    private int total;
    private boolean lastPage;
    private JsonArray list;

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotal() {
        return total;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public List<?> getList() {
        // Untyped variant that parses each item as Object.
        return getList(Object.class);
    }

    public <T> List<T> getList(Class<T> type) {
        // An absent list is replaced by an empty array, so JsonUtils is never passed null.
        return JsonUtils.parseList(list == null ? new JsonArray() : list, type);
    }
}
