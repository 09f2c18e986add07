/*
 * System-notification entry with time, title, content, notice and question ids and a status, all
 * Strings with getters and setters. Unlike LikeBean and ReplyBean, it has no sender name or avatar
 * URL.
 */
package com.calvera.baselibrary.model.message.custom;

/**
 * 系统通知（notice_cache 的 system_list）
 */
public class SysBean {

    private String time;
    private String title;
    private String content;
    private String noticeId;
    private String questionId;
    private String status;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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
