/*
 * Read-only record of an enterprise certificate: unit name, level, representative, address, code,
 * and begin and end dates. No constructor or setter in this class assigns the fields, so each
 * getter returns null until something outside the class fills them.
 */
package com.calvera.certificate.model.entity;

import com.calvera.baselibrary.model.base.entity.EmAddress;
import java.util.Date;

/**
 * 企业证书
 */
public class Enterprise {

    private String id;
    private String unitName;
    private String level;
    private String representative;
    private EmAddress address;
    private String code;
    private Date beginDate;
    private Date endDate;

    public String getId() {
        return id;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getLevel() {
        return level;
    }

    public String getRepresentative() {
        return representative;
    }

    public EmAddress getAddress() {
        return address;
    }

    public String getCode() {
        return code;
    }

    public Date getBeginDate() {
        return beginDate;
    }

    public Date getEndDate() {
        return endDate;
    }
}
