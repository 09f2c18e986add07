/*
 * Course group with a read-only id and name; unlike Hospital, it has no toString override.
 */
package com.calvera.baselibrary.model.knowledge.entity.lesson;

/**
 * 课程分组（知识库）
 */
public class KBRepository {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
