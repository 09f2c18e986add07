/*
 * User account model split into parts, each a static inner class: base info, contact info, online
 * status and two money accounts. Only id and userType have setters; the rest is read-only and
 * filled from outside. A balance is reached in steps, getAccountRMB() or getAccountPoint(), then
 * getBalance().getAvaiableAmount(), and any step may be null.
 */
package com.calvera.baselibrary.model.user.entity;

import com.calvera.baselibrary.model.base.entity.Image;

/**
 * 用户
 */
public class User {

    private String id;
    private String userType;
    private BaseInfo baseInfo;
    private ContactInfo contactInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public BaseInfo getBaseInfo() {
        return baseInfo;
    }

    public ContactInfo getContactInfo() {
        return contactInfo;
    }

    /**
     * Personal details: name, ID card number, gender and head image.
     */
    public static class BaseInfo {
        private String name;
        private String idCard;
        private String gender;

        public String getName() {
            return name;
        }

        public String getIdCard() {
            return idCard;
        }

        public String getGender() {
            return gender;
        }

        /**
         * Declared after the getters, but it belongs to BaseInfo like the fields above.
         */
        private Image headImage;

        public Image getHeadImage() {
            return headImage;
        }
    }

    public static class ContactInfo {
        private String mobile;
        private String email;

        public String getMobile() {
            return mobile;
        }

        public String getEmail() {
            return email;
        }
    }

    private Status status;

    public Status getStatus() {
        return status;
    }

    /**
     * Boxed, so the status has three states: true, false, or null when unknown.
     */
    public static class Status {
        private Boolean onlineStatus;

        public Boolean getOnlineStatus() {
            return onlineStatus;
        }
    }

    private Account accountRMB;
    private Account accountPoint;

    /**
     * 心愿（人民币）账户
     */
    public Account getAccountRMB() {
        return accountRMB;
    }

    /**
     * 积分账户
     */
    public Account getAccountPoint() {
        return accountPoint;
    }

    /**
     * The same class serves both accounts; which account it is depends only on the field holding
     * it.
     */
    public static class Account {
        private Balance balance;

        public Balance getBalance() {
            return balance;
        }
    }

    /**
     * Holds only the available amount, as a boxed Double that can be null.
     */
    public static class Balance {
        private Double avaiableAmount;

        public Double getAvaiableAmount() {
            return avaiableAmount;
        }
    }
}
