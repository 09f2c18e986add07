/*
 * Read-only home page entry: id, key, name, router target, position and a map of icons by string
 * key. The getters return the fields unchanged, and iconMap may be null.
 */
package com.calvera.baselibrary.model.entry;

import java.util.Map;

/**
 * 首页入口
 */
public class MainEntry {

    private String id;
    private String key;
    private String name;
    private String router;
    private String position;
    private Map<String, String> iconMap;

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getRouter() {
        return router;
    }

    public String getPosition() {
        return position;
    }

    public Map<String, String> getIconMap() {
        return iconMap;
    }
}
