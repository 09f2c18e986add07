/*
 * Wraps one shared Gson instance that uses a fixed date pattern. It serializes objects and parses
 * single objects or typed lists from strings or JSON trees.
 */
package com.calvera.baselibrary.tools.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON 转换
 */
public class JsonUtils {

    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Every method uses this instance, so dates are written and read with DATE_FORMAT throughout.
     */
    private static final Gson GSON = new GsonBuilder().setDateFormat(DATE_FORMAT).create();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T fromJson(JsonElement json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static <T> List<T> parseList(String json, Class<T> type) {
        // TypeToken builds the List<T> type at runtime, so Gson creates elements of the given
        // class instead of generic maps.
        return GSON.fromJson(json, TypeToken.getParameterized(List.class, type).getType());
    }

    public static <T> List<T> parseList(JsonElement json, Class<T> type) {
        return GSON.fromJson(json, TypeToken.getParameterized(List.class, type).getType());
    }

    public static JsonElement toJsonTree(Object object) {
        return GSON.toJsonTree(object);
    }
}
