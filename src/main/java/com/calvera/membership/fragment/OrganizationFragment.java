/*
 * Shows organizations in a paged, searchable list run by BaseDataPageViewFragment, and sends a tap
 * to one of three destinations chosen by the "target_uri" argument. The base class calls
 * createAdapter, getRequestUrl, buildQuery with the search keyword, and parseList on each reply.
 * onAttach reads the target before the list exists, so each tap sees it.
 */
package com.calvera.membership.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.organization.entity.Organization;
import com.calvera.baselibrary.model.organization.qo.OrganizationQO;
import com.calvera.baselibrary.tools.json.JsonUtils;
import com.calvera.baseresource.AppConstants;
import com.calvera.baseresource.base.fragment.BaseDataPageViewFragment;
import com.calvera.baseresource.common.html.HtmlActivity;
import com.calvera.membership.MembershipConstants;
import com.calvera.membership.adapter.OrganizationAdapter;
import mrouter.core.Router;

import java.util.List;

public class OrganizationFragment extends BaseDataPageViewFragment {

    /**
     * Read once in onAttach; null or empty means the organization group screen.
     */
    private String targetUri;

    @Override
    protected final void onItemClick(int position, Object object) {
        Organization organization = (Organization) object;
        // The group screen is used when the target is the group URI or when no target was given.
        if (TextUtils.equals(targetUri, AppConstants.URI_ORGANIZATION_GROUP) || TextUtils.isEmpty(targetUri)){
            // A tapped organization with no group does nothing on this path.
            if (organization.getGroup() != null) {
                String organizationId = organization.getId();
                String groupId = organization.getGroup().getId();
                Intent intent = new Intent();
                intent.putExtra("group_id", groupId);
                intent.putExtra("organization_id", organizationId);
                intent.putExtra("organization_name", organization.getName());
                intent.putExtra("group_data", JsonUtils.toJson(organization.getGroup()));
                Router.getInstance().open(AppConstants.URI_ORGANIZATION_GROUP, intent.getExtras());
            }
        }
       else if(TextUtils.equals(targetUri, AppConstants.URI_ORGANIZATION_INTRO)){
            String content = organization.getIntro(),
                    title = organization.getName();
            Intent intent = new Intent(getContext(), HtmlActivity.class);
            intent.putExtra("content", content);
            intent.putExtra("title", title);
            // A negative request code means onActivityResult is not called for this launch.
            startActivityForResult(intent,-1);
        }else {
            // Any other target is opened through the router with only the organization's id and
            // name.
            Intent intent = new Intent();
            intent.putExtra("organization_id", organization.getId());
            intent.putExtra("organization_name", organization.getName());
            Router.getInstance().open(targetUri, intent.getExtras());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            targetUri = bundle.getString("target_uri");
        }
    }

    @NonNull
    @Override
    protected final Object createAdapter() {
        // Creates the adapter on the first call and returns the same instance on every later call.
        if (adapter == null) {
            adapter = new OrganizationAdapter(context);
        }
        return adapter;
    }

    @Override
    protected final String getRequestUrl() {
        return MembershipConstants.ORGANIZATION_QUERY;
    }

    @Override
    protected final BaseQO buildQuery(String keyWord) {
        OrganizationQO organizationQO = new OrganizationQO();
        // Only the page size is set here; no page number is placed on the query.
        organizationQO.setPageSize(PAGE_SIZE);
        organizationQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        organizationQO.setFetchGroup(true);
        // A non-empty keyword filters by name with nameLike set; a null or empty keyword leaves
        // the name filter off and lists all organizations.
        if (!TextUtils.isEmpty(keyWord)) {
            organizationQO.setName(keyWord);
            organizationQO.setNameLike(true);
        }
        return organizationQO;
    }

    @Override
    protected final List<Organization> parseList(PaginationO paginationO) {
        return paginationO.getList(Organization.class);
    }


}
