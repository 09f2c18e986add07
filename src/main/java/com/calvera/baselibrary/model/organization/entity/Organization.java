/*
 * Record of a society or branch: text fields, a member count, a list of images and the group it
 * belongs to, all read-only. Group is a nested static class that holds only that group's id and
 * name.
 */
package com.calvera.baselibrary.model.organization.entity;

import com.calvera.baselibrary.model.base.entity.Image;

import java.util.List;

/**
 * 学会、分会或地方学会
 */
public class Organization {

    private String id;
    private String name;
    private String intro;
    private String constitution;
    /**
     * Boxed, so it stays null unless the data filled it.
     */
    private Integer memberNum;
    /**
     * getImages hands out this list itself, so changes made by callers show here.
     */
    private List<Image> images;
    private Group group;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    public String getConstitution() {
        return constitution;
    }

    public Integer getMemberNum() {
        return memberNum;
    }

    public List<Image> getImages() {
        return images;
    }

    public Group getGroup() {
        return group;
    }

    /**
     * 组织所属的群组
     */
    public static class Group {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
