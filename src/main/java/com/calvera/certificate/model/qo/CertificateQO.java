/*
 * Certificate query object that adds a certificate type and a keyword string to the BaseQO fields.
 * Both can only be written here, and callers fill them in before the object is sent.
 */
package com.calvera.certificate.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 证书查询：类型（enterprise 企业，personal 个人）与关键字
 */
public class CertificateQO extends BaseQO {

    private String certificateType;
    private String keywords;

    public void setCertificateType(String certificateType) {
        this.certificateType = certificateType;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }
}
