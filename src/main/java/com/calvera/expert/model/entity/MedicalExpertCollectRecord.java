/*
 * One stored link between a user and an expert. Its fields can only be read through getters, and
 * the class has no setters or logic.
 */
package com.calvera.expert.model.entity;

/**
 * 专家收藏记录
 */
public class MedicalExpertCollectRecord {

    private String id;
    private String userId;
    private String medicalExpertId;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getMedicalExpertId() {
        return medicalExpertId;
    }
}
