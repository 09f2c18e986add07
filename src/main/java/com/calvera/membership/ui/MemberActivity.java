/*
 * Shows the members of one organization in a pull-to-refresh list, loaded page by page from the
 * member query endpoint, and opens a member's medical worker detail when a row is tapped. The
 * title's right button opens MemberApplyActivity. onCreate exits early when no organization id is
 * passed; otherwise it sets up the list and starts a pull-down that loads page 1. Both refresh
 * callbacks share pageNo and hasMoreData and filter by organizationId. On each reply they close
 * both indicators and update the no-more-data state and the last-updated label, then replace or
 * append rows on success.
 */
package com.calvera.membership.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.tools.ToastUtil;
import com.calvera.baseresource.AppConstants;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshBase;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.calvera.membership.MembershipApi;
import com.calvera.membership.R;
import com.calvera.membership.adapter.MemberAdapter;
import com.calvera.membership.model.entity.Member;
import com.calvera.membership.model.qo.MemberQO;
import mrouter.core.Router;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 组织成员列表
 *
 * Members of one organization, given by the "organization_id" extra, with pull-down refresh
 * and scroll-up paging.
 */
public class MemberActivity extends BaseActivity {

    /**
     * Last page number confirmed by the server, starting at 1; scroll-up asks for pageNo + 1.
     */
    int pageNo = 1;
    int pageSize = 10;
    /**
     * False once the server reports the last page or returns no pagination; it blocks further
     * scroll loads until a pull-down sets it back to true.
     */
    boolean hasMoreData = true;
    MemberAdapter adapter;
    PullToRefreshListView pullListView;
    /**
     * Formats the last-updated label as two-digit month and day followed by the 24-hour hour and
     * minute.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Every member query is limited to this organization.
     */
    String organizationId;
    private ListView listView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_member);
        organizationId = getIntent().getStringExtra("organization_id");
        // A null or empty id closes the screen and shows a toast; the return stops before any view
        // lookup, so the list fields below stay unset.
        if (TextUtils.isEmpty(organizationId)) {
            finish();
            ToastUtil.show(this, "未指明委员会");
            return;
        }
        pullListView = (PullToRefreshListView) findViewById(R.id.lv_member);
        pullListView.setScrollLoadEnabled(true);
        pullListView.setPullRefreshEnabled(true);
        listView = pullListView.getRefreshableView();
        String orgName = getIntent().getStringExtra("organization_name");
        // Falls back to a generic title when no name is passed.
        setTitle(TextUtils.isEmpty(orgName) ? "会员列表" : orgName);
        // The right menu opens the apply screen through onTitleRightClick.
        setTitleRightText("申请入会");
        // TextView.setTextSize(float) takes scaled pixels, so this shrinks the right-hand title
        // text to 12sp.
        titleRight.setTextSize(12);
        adapter = new MemberAdapter(this);
        listView.setAdapter(adapter);
        // Starts the first load of page 1 at once, after the adapter is attached, so the reply has
        // an adapter to fill.
        pullListView.doPullRefreshing(true, 0L);
        setTitleRightVisible(true);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh() {
                // page is fixed at 1, so hasMoreData is always reset and a pull-down always sends
                // a request.
                int page = 1;
                if (page == 1) {
                    hasMoreData = true;
                }
                if (hasMoreData) {
                    pageNo = page;
                    MemberQO memberQO = new MemberQO();
                    memberQO.setPageNo(pageNo);
                    memberQO.setPageSize(pageSize);
                    memberQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                    memberQO.setFetchUser(true);
                    // setFetchUser(true) asks for each member's user, which the item click uses to
                    // build the detail route.
                    memberQO.setBelongOrgId(organizationId);
                    PostEngine.requestObject(MembershipApi.MEMBER_QUERY, memberQO, new NetResponseListener() {
                        @Override
                        public void onSuccess(JSONResultO jsonResultO) {
                            PaginationO pagination = jsonResultO.getObject(PaginationO.class);
                            if (pagination != null) {
                                // The server's page number replaces the local one, so the
                                // replace-or-append choice below follows the page that was
                                // returned.
                                pageNo = pagination.getPageNo();
                            }
                            // A null pagination counts as no more data.
                            hasMoreData = pagination != null && !pagination.isLastPage();
                            // Both indicators are closed, whichever one was active, before the
                            // rows change.
                            pullListView.onPullDownRefreshComplete();
                            pullListView.onPullUpRefreshComplete();
                            pullListView.setHasMoreData(hasMoreData);
                            long currentTimeMillis = System.currentTimeMillis();
                            // The label is empty only when the clock reads 0; otherwise it is the
                            // current time in dateFormat.
                            String dateStr = 0 == currentTimeMillis ? "" : dateFormat.format(new Date(currentTimeMillis));
                            pullListView.setLastUpdatedLabel(dateStr);
                            List<Member> memberList = null;
                            if (pagination != null) {
                                memberList = pagination.getList(Member.class);
                            }
                            // An empty or missing list leaves the rows already shown in place.
                            if (memberList != null && memberList.size() > 0) {
                                // Page 1 replaces all rows and any later page appends them.
                                if (pageNo > 1) {
                                    adapter.addData(memberList);
                                } else {
                                    adapter.setData(memberList);
                                }
                            }

                        }

                        @Override
                        public void onFailed(JSONResultO jsonResultO) {
                            // pageNo stays at 1, and hasMoreData keeps the true value set before
                            // the request.
                            pullListView.onPullDownRefreshComplete();
                            pullListView.onPullUpRefreshComplete();
                            pullListView.setHasMoreData(hasMoreData);
                            long currentTimeMillis = System.currentTimeMillis();
                            String dateStr = 0 == currentTimeMillis ? "" : dateFormat.format(new Date(currentTimeMillis));
                            pullListView.setLastUpdatedLabel(dateStr);
                            ToastUtil.show(MemberActivity.this, jsonResultO.getMessage());
                        }
                    });
                }
            }

            @Override
            public void onPullUpToRefresh() {
                // Asks for the page after the last one loaded. For example, with pageNo 1 this
                // requests page 2. pageNo is raised before the request is sent and lowered again if it
                // fails.
                int page = pageNo + 1;
                // True only when pageNo is 0.
                if (page == 1) {
                    hasMoreData = true;
                }
                // Once the last page has been loaded, hasMoreData is false and no request is sent.
                if (hasMoreData) {
                    pageNo = page;
                    MemberQO memberQO = new MemberQO();
                    memberQO.setPageNo(pageNo);
                    memberQO.setPageSize(pageSize);
                    memberQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                    memberQO.setFetchUser(true);
                    memberQO.setBelongOrgId(organizationId);
                    PostEngine.requestObject(MembershipApi.MEMBER_QUERY, memberQO, new NetResponseListener() {
                        @Override
                        public void onSuccess(JSONResultO jsonResultO) {
                            PaginationO pagination = jsonResultO.getObject(PaginationO.class);
                            if (pagination != null) {
                                pageNo = pagination.getPageNo();
                            }
                            hasMoreData = pagination != null && !pagination.isLastPage();
                            pullListView.onPullDownRefreshComplete();
                            pullListView.onPullUpRefreshComplete();
                            pullListView.setHasMoreData(hasMoreData);
                            long currentTimeMillis = System.currentTimeMillis();
                            String dateStr = 0 == currentTimeMillis ? "" : dateFormat.format(new Date(currentTimeMillis));
                            pullListView.setLastUpdatedLabel(dateStr);
                            List<Member> memberList = null;
                            if (pagination != null) {
                                memberList = pagination.getList(Member.class);
                            }
                            if (memberList != null && memberList.size() > 0) {
                                // With 10 rows per page, page 2 adds rows 11 to 20 below the first
                                // 10.
                                if (pageNo > 1) {
                                    adapter.addData(memberList);
                                } else {
                                    adapter.setData(memberList);
                                }
                            }
                        }

                        @Override
                        public void onFailed(JSONResultO jsonResultO) {
                            // page is the captured local, so pageNo goes back to its value before
                            // this scroll (for example 2 back to 1), and the next scroll asks for
                            // page 2 again.
                            pageNo = page - 1;
                            pullListView.onPullDownRefreshComplete();
                            pullListView.onPullUpRefreshComplete();
                            pullListView.setHasMoreData(hasMoreData);
                            long currentTimeMillis = System.currentTimeMillis();
                            String dateStr = 0 == currentTimeMillis ? "" : dateFormat.format(new Date(currentTimeMillis));
                            pullListView.setLastUpdatedLabel(dateStr);
                            ToastUtil.show(MemberActivity.this, jsonResultO.getMessage());
                        }
                    });
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Member member = (Member) adapter.getItem(position);
                // Members with no user are skipped; the user's id goes into the route's query
                // string as medical_worker_id.
                if (member.getUser() != null) {
                    Router.getInstance().open(AppConstants.URI_MEDICAL_WORKER_DETAIL + "?medical_worker_id=" + member.getUser().getId(), null);
                }
            }
        });
    }

    @Override
    protected final void onTitleRightClick() {
        // Starts MemberApplyActivity with an Intent that carries no extras.
        startActivity(new Intent(this, MemberApplyActivity.class));
    }
}
