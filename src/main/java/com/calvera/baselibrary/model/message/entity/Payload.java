/*
 * Push-message payload whose fields mirror its JSON keys, all mutable through setters. Most values
 * are Strings, including createDate, so no date parsing happens in this class. text1 and text2 are
 * two generic text slots, and headSpecImageMap holds image data as an untyped map.
 */
package com.calvera.baselibrary.model.message.entity;

import java.util.Map;

/**
 * 推送消息的载荷（extra 里的 payload，JSON）
 */
public class Payload {

    private String payloadId;
    /**
     * A String, so its format is whatever the sender put in the JSON.
     */
    private String createDate;
    private String text1;
    private String text2;
    private String noticeId;
    private String userName;
    /**
     * Untyped values, so readers must cast each entry; the setter keeps the given map itself, not
     * a copy.
     */
    private Map<String, Object> headSpecImageMap;
    private String status;

    public String getPayloadId() {
        return payloadId;
    }

    public void setPayloadId(String payloadId) {
        this.payloadId = payloadId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getText1() {
        return text1;
    }

    public void setText1(String text1) {
        this.text1 = text1;
    }

    public String getText2() {
        return text2;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Map<String, Object> getHeadSpecImageMap() {
        return headSpecImageMap;
    }

    public void setHeadSpecImageMap(Map<String, Object> headSpecImageMap) {
        this.headSpecImageMap = headSpecImageMap;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
