/*
 * Holds every backend reply that PostEngine parses: a code, a message and raw Gson data. The data
 * is read later as a value, an object or a list of the caller's chosen type.
 */
package com.calvera.baselibrary.engine.net.model;

import com.calvera.baselibrary.tools.json.JsonUtils;
import com.google.gson.JsonElement;

import java.util.List;

/**
 * 后台返回的结果：code 为 "0" 表示成功
 */
public class JSONResultO {

    public static final String SUCCESS = "0";

    /**
     * Stays null when the reply has no code, which isSuccess treats as failure.
     */
    private String code;
    private String message;
    /**
     * Kept as an unparsed tree so that getObject or getList choose the target type at read time.
     */
    private JsonElement data;

    public JSONResultO() {
    }

    public JSONResultO(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return SUCCESS.equals(code);
    }

    /**
     * 数据本身：字符串、数字、布尔值原样返回，对象和数组为其 JSON
     */
    public Object getData() {
        if (data == null || data.isJsonNull()) {
            return null;
        }
        if (data.isJsonPrimitive()) {
            // Strings come back as String, while numbers and booleans come back as the
            // JsonPrimitive itself; objects and arrays give their JSON text, e.g. {"a":1}.
            return data.getAsJsonPrimitive().isString() ? data.getAsString() : data.getAsJsonPrimitive();
        }
        return data.toString();
    }

    public <T> T getObject(Class<T> type) {
        // Absent data and JSON null both give null without calling JsonUtils.
        return data == null || data.isJsonNull() ? null : JsonUtils.fromJson(data, type);
    }

    public <T> List<T> getList(Class<T> type) {
        return data == null || data.isJsonNull() ? null : JsonUtils.parseList(data, type);
    }
}
