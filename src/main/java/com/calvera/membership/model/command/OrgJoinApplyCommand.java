/*
 * Holds an organisation-join application: the applicant's name, the chosen Organization and the
 * MedicalWorker. It has setters only.
 */
package com.calvera.membership.model.command;

import com.calvera.baselibrary.model.common.BaseCommand;
import com.calvera.baselibrary.model.organization.entity.Organization;
import com.calvera.baselibrary.model.user.entity.MedicalWorker;

/**
 * 提交入会申请
 */
public class OrgJoinApplyCommand extends BaseCommand {

    private String userName;
    /**
     * The whole Organization object is set here, not just its id.
     */
    private Organization organization;
    private MedicalWorker user;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setOrganization(Organization organization) {
        this.organization = organization;
    }

    public void setUser(MedicalWorker user) {
        this.user = user;
    }
}
