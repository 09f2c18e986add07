/*
 * Serializable pair of a type and an id that points to another business object; it is read-only,
 * with no setters and no constructor taking values.
 */
package com.calvera.baselibrary.mobile.model.base;

import java.io.Serializable;

/**
 * 关联的业务对象（类型与 id）
 */
public class DomainLinkVO implements Serializable {

    private String domainType;
    private String domainId;

    public String getDomainType() {
        return domainType;
    }

    public String getDomainId() {
        return domainId;
    }
}
