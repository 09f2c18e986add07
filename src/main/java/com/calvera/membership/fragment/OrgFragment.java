/*
 * Loads organizations page by page into a pull-to-refresh list and opens an organization's group
 * screen when a row is tapped. onCreateView sets up the view. Each of the two refresh callbacks
 * builds an OrganizationQO, posts it through PostEngine, and on reply either replaces or appends
 * the adapter's rows, depending on the page number the server sends back. pageNo and hasMoreData
 * are shared by both callbacks and by finishRefresh. finishRefresh closes both refresh indicators
 * and passes hasMoreData to the list so that scroll loading stops after the last page.
 */
package com.calvera.membership.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.organization.entity.Organization;
import com.calvera.baselibrary.model.organization.qo.OrganizationQO;
import com.calvera.baselibrary.tools.json.JsonUtils;
import com.calvera.baseresource.AppConstants;
import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshBase;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.calvera.membership.MembershipConstants;
import com.calvera.membership.R;
import com.calvera.membership.adapter.OrgAdapter;
import mrouter.core.Router;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 组织Fragment
 *
 * Organization list with pull-down refresh and scroll-up paging. The adapter outlives the
 * view, so loaded rows survive view recreation.
 */
public class OrgFragment extends BaseLogicFragment {
    private ListView listView;
    /**
     * Last page number confirmed by the server, starting at 1; scroll-up asks for pageNo + 1.
     */
    int pageNo = 1;
    int pageSize = 10;
    /**
     * Cleared when the server reports the last page or returns no pagination; while false,
     * scroll-up sends no request, and only a pull-down sets it back to true.
     */
    boolean hasMoreData = true;
    OrgAdapter adapter;

    /**
     * Formats the last-updated label as two-digit month and day followed by the 24-hour hour and
     * minute.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private PullToRefreshListView pullListView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member, container, false);
        pullListView = (PullToRefreshListView) view.findViewById(R.id.lv_member);
        pullListView.setScrollLoadEnabled(true);
        pullListView.setPullRefreshEnabled(true);
        listView = pullListView.getRefreshableView();
        // On first creation this builds the adapter and starts a pull-down refresh at once, which
        // runs onPullDownToRefresh and loads page 1; when the view is rebuilt the adapter already
        // holds rows, so no request is sent and finishRefresh only resets the indicators and the
        // no-more-data state from the kept fields.
        if (adapter == null) {
            adapter = new OrgAdapter(context);
            pullListView.doPullRefreshing(true, 0L);
        } else {
            finishRefresh();
        }
        // Runs after the branch so the newly inflated ListView always gets the kept adapter.
        listView.setAdapter(adapter);

        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public final void onPullDownToRefresh() {
                // page is fixed at 1, so the check below always resets hasMoreData and a pull-down
                // always sends a request, even after the last page was reached.
                int page = 1;
                if (page == 1) {
                    hasMoreData = true;
                }
                if (hasMoreData) {
                    pageNo = page;
                    OrganizationQO organizationQO = new OrganizationQO();
                    organizationQO.setPageNo(pageNo);
                    organizationQO.setPageSize(pageSize);
                    // Asks for a pagination wrapper, which onSuccess unpacks with PaginationO;
                    // setFetchGroup(true) asks for each organization's group, which the item click
                    // depends on.
                    organizationQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                    organizationQO.setFetchGroup(true);
                    PostEngine.requestObject(MembershipConstants.ORGANIZATION_QUERY, organizationQO, new NetResponseListener() {
                        @Override
                        public void onSuccess(JSONResultO jsonResultO) {
                            PaginationO pagination = jsonResultO.getObject(PaginationO.class);
                            if (pagination != null) {
                                // The server's page number replaces the local one, so the
                                // replace-or-append choice below follows the page that was
                                // actually returned.
                                pageNo = pagination.getPageNo();
                            }
                            // A null pagination counts as no more data.
                            hasMoreData = pagination != null && !pagination.isLastPage();
                            List<Organization> orgList = null;
                            if (pagination != null) {
                                orgList = pagination.getList(Organization.class);
                            }
                            // An empty or missing list leaves the adapter untouched, so the rows
                            // already shown stay on screen.
                            if (orgList != null && orgList.size() > 0) {
                                // Page 1 replaces all rows and any later page appends; for
                                // example, a refresh returning page 1 with 10 rows discards the 30
                                // rows that were shown before.
                                if (pageNo > 1) {
                                    adapter.addData(orgList);
                                } else {
                                    adapter.setData(orgList);
                                }
                            }
                            finishRefresh();
                        }

                        @Override
                        public void onFailed(JSONResultO jsonResultO) {
                            // pageNo stays at 1, as set before the request, and the earlier rows
                            // remain.
                            finishRefresh();
                            showToast(jsonResultO.getMessage());
                        }
                    });
                }
            }

            @Override
            public final void onPullUpToRefresh() {
                // Asks for the page after the last one loaded. For example, with pageNo 2 this
                // requests page 3. pageNo is raised before the request is sent and lowered again if it
                // fails.
                int page = pageNo + 1;
                // True only when pageNo is 0.
                if (page == 1) {
                    hasMoreData = true;
                }
                // Once the last page has been loaded, hasMoreData is false and no request is sent.
                if (hasMoreData) {
                    pageNo = page;
                    OrganizationQO organizationQO = new OrganizationQO();
                    organizationQO.setPageNo(pageNo);
                    organizationQO.setPageSize(pageSize);
                    organizationQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                    organizationQO.setFetchGroup(true);
                    PostEngine.requestObject(MembershipConstants.ORGANIZATION_QUERY, organizationQO, new NetResponseListener() {
                        @Override
                        public void onSuccess(JSONResultO jsonResultO) {
                            PaginationO pagination = jsonResultO.getObject(PaginationO.class);
                            if (pagination != null) {
                                pageNo = pagination.getPageNo();
                            }
                            hasMoreData = pagination != null && !pagination.isLastPage();
                            List<Organization> orgList = null;
                            if (pagination != null) {
                                orgList = pagination.getList(Organization.class);
                            }
                            if (orgList != null && orgList.size() > 0) {
                                // With 10 rows per page, page 3 adds rows 21 to 30 below the 20
                                // already shown.
                                if (pageNo > 1) {
                                    adapter.addData(orgList);
                                } else {
                                    adapter.setData(orgList);
                                }
                            }
                            finishRefresh();
                        }

                        @Override
                        public void onFailed(JSONResultO jsonResultO) {
                            // page is the captured local, so pageNo goes back to its value before
                            // this scroll (for example 3 back to 2), and the next scroll asks for
                            // the same page again.
                            pageNo = page - 1;
                            finishRefresh();
                            showToast(jsonResultO.getMessage());
                        }
                    });
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Organization organization = (Organization) adapter.getItem(position);
                // Organizations without a group are skipped, because the route needs the group's
                // id.
                if (organization.getGroup() != null) {
                    String organizationId = organization.getId();
                    String groupId = organization.getGroup().getId();
                    Intent intent = new Intent();
                    intent.putExtra("group_id", groupId);
                    intent.putExtra("organization_id", organizationId);
                    intent.putExtra("organization_name", organization.getName());
                    // Sends the whole group as JSON next to the ids and the name; the router
                    // receives the extras Bundle built by the Intent, not the Intent itself.
                    intent.putExtra("group_data", JsonUtils.toJson(organization.getGroup()));
                    Router.getInstance().open(AppConstants.URI_ORGANIZATION_GROUP, intent.getExtras());
                }
            }
        });

        return view;
    }

    /**
     * Called after every reply and when the view is rebuilt; it uses pullListView, so it can only
     * run after onCreateView has looked up the view.
     */
    final void finishRefresh() {
        pullListView.onPullDownRefreshComplete();
        pullListView.onPullUpRefreshComplete();
        // Passing false puts the list into its no-more-data state and stops scroll loading.
        pullListView.setHasMoreData(hasMoreData);
        long currentTimeMillis = System.currentTimeMillis();
        // The label is empty only when the clock reads 0; otherwise it is the current time in
        // dateFormat.
        String dateStr = 0 == currentTimeMillis ? "" : dateFormat.format(new Date(currentTimeMillis));
        pullListView.setLastUpdatedLabel(dateStr);
    }
}
