/*
 * Shows a paged list of organizations from the server: pulling down reloads page 1 and scrolling
 * to the bottom loads the next page. onCreate sets up the pull-to-refresh list, starts an initial
 * refresh and routes both refresh gestures into loadData. loadData posts an OrganizationQO, and
 * its callback updates pageNo and hasMore from the returned PaginationO before filling the
 * adapter. onLoadComplete then closes both refresh indicators and passes hasMore and the current
 * time to the list view. Tapping a row opens MemberActivity with that organization's id and, when
 * available, its name.
 */
package com.calvera.membership.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.organization.entity.Organization;
import com.calvera.baselibrary.model.organization.qo.OrganizationQO;
import com.calvera.baselibrary.tools.ToastUtil;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshBase;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.calvera.membership.MembershipConstants;
import com.calvera.membership.R;
import com.calvera.membership.adapter.OrgAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrgActivity extends BaseActivity {
    /* 分页控件 */
    PullToRefreshListView pullListView;
    private ListView listView;
    OrgAdapter adapter;
    /**
     * Last page asked for or confirmed by the server; the pull-up handler requests pageNo + 1, so
     * this has to match what the adapter holds.
     */
    int pageNo = 1;
    int pageSize = 10;
    /**
     * Cleared when the server reports the last page or sends no pagination; loadData then ignores
     * pull-ups until a page-1 load sets it again.
     */
    boolean hasMore = true;
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /* 数据 */
    List<Organization> organizations;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_member);
        pullListView = (PullToRefreshListView) findViewById(R.id.lv_member);
        // 设置滑到底部自动加载
        pullListView.setScrollLoadEnabled(true);
        // 设置下拉刷新
        pullListView.setPullRefreshEnabled(true);
        listView = pullListView.getRefreshableView();
        initTitleBar();

        adapter = new OrgAdapter(this);
        listView.setAdapter(adapter);
        pullListView.doPullRefreshing(true, 0L);

        // 加载策略
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public final void onPullDownToRefresh() {
                loadData(1);
            }

            @Override
            public final void onPullUpToRefresh() {
                // Next page after the last one loaded; loadData drops the request while hasMore is
                // false.
                loadData(pageNo + 1);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转到会员详情
                Intent intent = new Intent(OrgActivity.this, MemberActivity.class);
                // The name is read from organizations, which holds only page 1, while the id below
                // is read from the adapter.
                if (organizations != null && organizations.size() > 0) {
                    intent.putExtra("organization_name", organizations.get(position).getName());
                }
                // The cast relies on the adapter's items being Organization objects, as loadData
                // supplies them.
                intent.putExtra("organization_id", ((Organization) adapter.getItem(position)).getId());
                startActivity(intent);
            }
        });
    }

    /**
     * A request for page 1 always goes out. Later pages are skipped once the last page has been
     * reached. pageNo is set before the request so that the query uses it, and goes back to the
     * page before if the request fails.
     */
    private void loadData(final int targetPageNo) {

        // Example: if page 3 was the last, hasMore is false; pulling down calls loadData(1), which
        // turns paging back on and reloads from the start.
        if (targetPageNo == 1) {
            hasMore = true;
        }

        if (!hasMore) {
            return;
        }
        pageNo = targetPageNo;

        // 查组织集合
        OrganizationQO organizationQO = new OrganizationQO();
        organizationQO.setPageNo(pageNo);
        organizationQO.setPageSize(pageSize);
        // Pagination result type, so the response carries a PaginationO that onSuccess reads.
        organizationQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        PostEngine.requestObject(MembershipConstants.QUERY_ORGANIZATION, organizationQO, new NetResponseListener() {

            @Override
            public final void onSuccess(JSONResultO resultO) {
                PaginationO paginationO = resultO.getObject(PaginationO.class);
                if (paginationO != null) {
                    // The server's page number replaces targetPageNo, so the next pull-up
                    // continues from the page actually returned.
                    pageNo = paginationO.getPageNo();
                }
                // A missing PaginationO counts as no more data and stops further pull-ups.
                hasMore = (paginationO != null && !paginationO.isLastPage());
                List<Organization> data = null;
                if (paginationO != null) {
                    data = paginationO.getList(Organization.class);
                }
                // An empty page leaves the adapter unchanged, so a page-1 refresh that returns
                // nothing keeps the old rows.
                if (data != null && data.size() > 0) {
                    // Pages after the first are appended; page 1 replaces the adapter's data with
                    // a new list.
                    if (pageNo > 1) {
                        adapter.addData(data);
                    } else {
                        organizations = new ArrayList<>();
                        organizations.addAll(data);
                        adapter.setData(organizations);
                    }
                }
                onLoadComplete();
            }

            @Override
            public final void onFailed(JSONResultO resultO) {
                // Example: a failed request for page 3 leaves pageNo at 2, so the next pull-up
                // asks for page 3 again; a failed page-1 load leaves 0, and the next pull-up asks
                // for page 1.
                pageNo = targetPageNo - 1;
                onLoadComplete();
                ToastUtil.show(OrgActivity.this, resultO.getMessage());
            }
        });
    }

    /**
     * Runs after both success and failure. Both indicators are closed because either gesture may
     * have started the load.
     */
    private void onLoadComplete() {
        pullListView.onPullDownRefreshComplete();
        pullListView.onPullUpRefreshComplete();
        pullListView.setHasMoreData(hasMore);
        long currentTimeMillis = System.currentTimeMillis();
        // The label shows the current time as month-day hour:minute; the empty string is used only
        // when the clock reads zero.
        String msg = (0 == currentTimeMillis ? "" : dateFormat.format(new Date(currentTimeMillis)));
        pullListView.setLastUpdatedLabel(msg);
    }
}
