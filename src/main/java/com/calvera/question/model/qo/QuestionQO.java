/*
 * Query object for questions sent to the server; it only has setters and none of its values are
 * read back in the app. The fields are boxed, so every filter stays null until its setter runs,
 * and an unset filter can be told apart from false or 0.
 */
package com.calvera.question.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 问题查询
 */
public class QuestionQO extends BaseQO {

    private Boolean fetchImages;
    private Boolean fetchReplyUsers;
    private Integer orderByCreateDate;
    private Boolean titleLike;
    private String title;
    private Boolean hot;
    private Integer replyCount;
    private Boolean recommend;

    /**
     * This takes a primitive, so once it is called the field can no longer be null.
     */
    public void setFetchImages(boolean fetchImages) {
        this.fetchImages = fetchImages;
    }

    public void setFetchReplyUsers(boolean fetchReplyUsers) {
        this.fetchReplyUsers = fetchReplyUsers;
    }

    public void setOrderByCreateDate(int orderByCreateDate) {
        this.orderByCreateDate = orderByCreateDate;
    }

    public void setTitleLike(boolean titleLike) {
        this.titleLike = titleLike;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHot(Boolean hot) {
        this.hot = hot;
    }

    public void setReplyCount(Integer replyCount) {
        this.replyCount = replyCount;
    }

    public void setRecommend(Boolean recommend) {
        this.recommend = recommend;
    }
}
