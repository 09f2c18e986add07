/*
 * Holds one review record's id, status, creation date as a string and remark, exposed through
 * getters only.
 */
package com.calvera.learning.model.entity;

/**
 * 审核记录
 */
public class ApplyCheckRecord {
    private String id;
    private String status;
    private String createDate;
    private String remark;

    public String getId() { return id; }
    public String getStatus() { return status; }
    public String getCreateDate() { return createDate; }
    public String getRemark() { return remark; }
}
