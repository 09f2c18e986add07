/*
 * Data holder for an event read from JSON: an id, its images, and nested groups for the base
 * details, the sign-up count and the sign-up window. Fields are only read through getters. Nothing
 * here validates or fills them, so any nested group or value may be null.
 */
package com.calvera.academia.model.entity;

import com.calvera.baselibrary.model.base.entity.EmAddress;
import com.calvera.baselibrary.model.base.entity.Image;

import java.util.Date;
import java.util.List;

/**
 * 活动
 */
public class Academia {

    private String id;
    private List<Image> images;
    private BaseInfo baseInfo;
    private Status status;
    private ApplyInfo applyInfo;

    public String getId() {
        return id;
    }

    public List<Image> getImages() {
        return images;
    }

    public BaseInfo getBaseInfo() {
        return baseInfo;
    }

    public Status getStatus() {
        return status;
    }

    public ApplyInfo getApplyInfo() {
        return applyInfo;
    }

    /**
     * 基本信息；saleType：free 免费，offline 线下报名，其它为在线报名
     */
    public static class BaseInfo {
        private String title;
        private String sponsor;
        private String intro;
        private String saleType;
        private Date createDate;
        private Date beginDate;
        private Date endDate;
        private EmAddress address;
        /**
         * Boxed, so a missing fee stays null rather than zero; callers must check before unboxing.
         */
        private Double tuitionFee;
        /**
         * Also boxed and may be null.
         */
        private Double tuitionFeePoint;

        public String getTitle() {
            return title;
        }

        public String getSponsor() {
            return sponsor;
        }

        public String getIntro() {
            return intro;
        }

        public String getSaleType() {
            return saleType;
        }

        public Date getCreateDate() {
            return createDate;
        }

        public Date getBeginDate() {
            return beginDate;
        }

        public Date getEndDate() {
            return endDate;
        }

        public EmAddress getAddress() {
            return address;
        }

        public Double getTuitionFee() {
            return tuitionFee;
        }

        public Double getTuitionFeePoint() {
            return tuitionFeePoint;
        }
    }

    /**
     * applyNum is a primitive, so it reads 0 rather than null when never set.
     */
    public static class Status {
        private int applyNum;

        public int getApplyNum() {
            return applyNum;
        }
    }

    /**
     * The sign-up window; either date may be null.
     */
    public static class ApplyInfo {
        private Date applyBeginDate;
        private Date applyEndDate;

        public Date getApplyBeginDate() {
            return applyBeginDate;
        }

        public Date getApplyEndDate() {
            return applyEndDate;
        }
    }
}
