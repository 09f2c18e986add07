/*
 * Configures a paged, searchable list of local organizations on BaseDataPageViewFragment. It
 * supplies the request URL, the query built from the search key, the page parsing, the adapter and
 * the click action. Tapping an organization that has a group opens the organization select route
 * with the group and organization details.
 */
package com.calvera.membership.fragment;

import android.content.Intent;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.organization.entity.Organization;
import com.calvera.baselibrary.model.organization.qo.OrganizationQO;
import com.calvera.baselibrary.tools.json.JsonUtils;
import com.calvera.baseresource.AppConstants;
import com.calvera.baseresource.base.fragment.BaseDataPageViewFragment;
import com.calvera.membership.MembershipConstants;
import com.calvera.membership.adapter.LocalOrgAdapter;
import mrouter.core.Router;

import java.util.List;

public class LocalOrgListFragment extends BaseDataPageViewFragment {

    @Override
    protected final String getRequestUrl() {
        return MembershipConstants.ORGANIZATION_URL;
    }

    @Override
    protected final BaseQO buildQuery(String key) {
        // Each call returns a new query with city-organization search, member count and group
        // fetching on, so rows can show a count and a click can read the group.
        OrganizationQO organizationQO = new OrganizationQO();
        organizationQO.setSearchCityOrg(true);
        organizationQO.setFetchMemberNum(true);
        organizationQO.setFetchGroup(true);

        // An empty or null key adds no name filter; a key "心" sets name "心" with nameLike true.
        if(!TextUtils.isEmpty(key)){
            organizationQO.setName(key);
            organizationQO.setNameLike(true);
        }

        return organizationQO;
    }

    @Override
    protected final List<Organization> parseList(PaginationO pagination) {
        return pagination.getList(Organization.class);
    }

    @NonNull
    @Override
    protected final Object createAdapter() {
        // The adapter field belongs to the base class; it is created once and returned on later
        // calls.
        if(adapter == null){
            adapter = new LocalOrgAdapter(getContext());
        }
        return adapter;
    }

    @Override
    protected final void onItemClick(int position, Object itemData) {

        Organization organization = (Organization) itemData;

        // Organizations without a group do nothing on click.
        if(organization.getGroup() != null){
            String organizationId = organization.getId();
            String groupId = organization.getGroup().getId();

            // The Intent only builds a Bundle of extras; "group_data" carries the group serialized
            // to JSON.
            Intent intent = new Intent();
            intent.putExtra("group_id",groupId);
            intent.putExtra("organization_id",organizationId);
            intent.putExtra("organization_name",organization.getName());

            intent.putExtra("group_data", JsonUtils.toJson(organization.getGroup()));
            Router.getInstance().open(AppConstants.ORGANIZATION_SELECT, intent.getExtras());
        }
    }
}
