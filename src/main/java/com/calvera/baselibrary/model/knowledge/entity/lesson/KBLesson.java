/*
 * Knowledge course aggregate that gathers base info, title image, buyer and resource counts,
 * prices and the user's permission into one object. Everything is read-only except the permission,
 * which can be replaced after the course is loaded.
 */
package com.calvera.baselibrary.model.knowledge.entity.lesson;

import com.calvera.baselibrary.model.base.entity.Image;

/**
 * 知识课程
 */
public class KBLesson {

    private String id;
    private KBLessonBaseInfo baseInfo;
    private Image titleImage;
    private KBLessonStatus status;
    private KBLessonSaleInfo saleInfo;
    /**
     * This is the only field with a setter, so callers can attach or swap the user's purchase
     * permission on an existing course.
     */
    private KBLessonPermission permission;

    public String getId() {
        return id;
    }

    public KBLessonBaseInfo getBaseInfo() {
        return baseInfo;
    }

    public Image getTitleImage() {
        return titleImage;
    }

    public KBLessonStatus getStatus() {
        return status;
    }

    public KBLessonSaleInfo getSaleInfo() {
        return saleInfo;
    }

    public KBLessonPermission getPermission() {
        return permission;
    }

    public void setPermission(KBLessonPermission permission) {
        this.permission = permission;
    }
}
