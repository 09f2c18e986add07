/*
 * Posts one query for the organization record and reports the outcome through the caller's
 * listener.
 */
package com.calvera.baseresource.module.organization;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.organization.qo.OrganizationQO;

/**
 * 查询本学会（应用所属的组织）
 */
public class OrganizationHelper {

    public static final String ORGANIZATION_QUERY = "/organization/query";

    public static void requestOrganization(NetResponseListener listener) {
        OrganizationQO qo = new OrganizationQO();
        // Asks for a single unique result rather than a list.
        qo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        PostEngine.requestObject(ORGANIZATION_QUERY, qo, listener);
    }
}
