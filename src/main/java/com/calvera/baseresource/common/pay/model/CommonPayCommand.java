/*
 * Holds a payment request: a business type, a pay channel, one order id field per kind of order,
 * and a wap flag. Every field starts null and is only stored and returned, with no checks or
 * defaults.
 */
package com.calvera.baseresource.common.pay.model;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 通用支付命令
 *
 */

public class CommonPayCommand extends BaseCommand {

    /**
     * 付款类型
     */
    private String businessType;
    /**
     * 支付渠道
     */
    public String payChannel;

    /**
     * Like the other order ids, this is a nullable string stored exactly as given.
     */
    private String lessonSaleOrderId;

    /**
     * 当前缴费任务id
     */
    private String learningOrderId;

    /**
     * 当前缴费任务id
     */
    private String memberApplyOrderId;

    /**
     * 当前缴费任务id 稿酬
     */
    private String honorariaOrderId;

    /**
     * 当前缴费任务id 会议
     */
    private String conferenceOrderId;

    /**
     * 线下考试支付
     */
    private String offlineExamOrderId;
    /**
     * 当前缴费任务id 学术门户
     */
    private String academiaOrderId;

    /**
     * Boxed Boolean, so an unset flag reads as null, which is distinct from false.
     */
    private Boolean isWap;

    public String getMemberApplyOrderId() {
        return memberApplyOrderId;
    }

    public void setMemberApplyOrderId(String memberApplyOrderId) {
        this.memberApplyOrderId = memberApplyOrderId;
    }

    /**
     * The getIsWap/setIsWap pair makes bean-style introspection see the property as "isWap", not
     * "wap".
     */
    public Boolean getIsWap() {
        return isWap;
    }

    public void setIsWap(Boolean wap) {
        isWap = wap;
    }

    public String getHonorariaOrderId() {
        return honorariaOrderId;
    }

    public void setHonorariaOrderId(String honorariaOrderId) {
        this.honorariaOrderId = honorariaOrderId;
    }

    public String getLearningOrderId() {
        return learningOrderId;
    }

    public void setLearningOrderId(String learningOrderId) {
        this.learningOrderId = learningOrderId;
    }


    public String getLessonSaleOrderId() {
        return lessonSaleOrderId;
    }

    public void setLessonSaleOrderId(String lessonSaleOrderId) {
        this.lessonSaleOrderId = lessonSaleOrderId;
    }

    public String getConferenceOrderId() {
        return conferenceOrderId;
    }

    public void setConferenceOrderId(String conferenceOrderId) {
        this.conferenceOrderId = conferenceOrderId;
    }

    public String getOfflineExamOrderId() {
        return offlineExamOrderId;
    }

    public void setOfflineExamOrderId(String offlineExamOrderId) {
        this.offlineExamOrderId = offlineExamOrderId;
    }

    /**
     * payChannel is also a public field, so code can write it directly without going through
     * setPayChannel; this getter returns whatever is there.
     */
    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }


    public String getAcademiaOrderId() {
        return academiaOrderId;
    }

    public void setAcademiaOrderId(String academiaOrderId) {
        this.academiaOrderId = academiaOrderId;
    }
}
