/*
 * Like-notification entry holding display fields (time, content, name, avatar URL), the ids of the
 * notice and question it refers to, and a status string. All fields are plain Strings with getters
 * and setters, so an entry can be filled from cached notice data and edited in place.
 */
package com.calvera.baselibrary.model.message.custom;

/**
 * 问答点赞通知（notice_cache 的 like_list）
 */
public class LikeBean {

    /**
     * Kept as text, not a date, so no parsing happens here.
     */
    private String time;
    private String content;
    private String name;
    private String iconUrl;
    private String noticeId;
    private String questionId;
    /**
     * Free-text status; its values are not defined in this class.
     */
    private String status;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
