/*
 * Lists the logged-in user's medical-worker authentication applications, newest first, in a paged
 * pull-to-refresh list, and opens a review screen for a tapped record. Pull-down asks for page 1
 * and replaces the adapter rows; pull-up asks for the next page and appends. Both gestures share
 * pageNo and hasMore. On success the server's page number overwrites pageNo, and hasMore turns
 * false on the last page or when no pagination object is returned, after which pull-up sends no
 * request. updateListState is the common completion step after each successful load.
 */
package com.calvera.membership.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvera.baselibrary.account.LoginUtils;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.user.entity.MedicalWorkerAuthApplyRecord;
import com.calvera.baselibrary.model.user.qo.MedicalWorkerAuthApplyRecordQO;
import com.calvera.baselibrary.model.user.qo.UserQO;
import com.calvera.baselibrary.tools.json.JsonUtils;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshBase;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.calvera.membership.MembershipApi;
import com.calvera.membership.R;
import com.calvera.membership.adapter.MemberAuthRecordAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MemberAuthRecordActivity extends BaseActivity {

    PullToRefreshListView listView;
    private ListView refreshableListView;
    MemberAuthRecordAdapter adapter;
    /**
     * Page most recently requested or confirmed by the server; a pull-up asks for pageNo + 1.
     */
    int pageNo = 1;
    private int pageSize = 10;
    /**
     * Formats the last-updated label as month-day and 24-hour time, with no year.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Gates pull-up requests. Each pull-down sets it back to true before requesting page 1.
     */
    boolean hasMore = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_record);

        listView = (PullToRefreshListView) findViewById(R.id.list_apply_record);
        listView.setScrollLoadEnabled(true);
        listView.setPullRefreshEnabled(true);
        listView.setPullLoadEnabled(true);

        // The adapter field starts null for every new instance, so onCreate always creates the
        // adapter here and immediately starts the first pull-down refresh.
        if (adapter == null) {
            adapter = new MemberAuthRecordAdapter(this);
            listView.doPullRefreshing(true, 0);
        } else {
            updateListState();
        }

        // The adapter and item-click listener belong to the inner ListView, not to the
        // pull-to-refresh wrapper.
        refreshableListView = listView.getRefreshableView();
        refreshableListView.setAdapter(adapter);

        initTitleBar();
        refreshableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MedicalWorkerAuthApplyRecord record = (MedicalWorkerAuthApplyRecord) adapter.getItem(position);
                Intent intent = new Intent(MemberAuthRecordActivity.this, MemberAuthReviewActivity.class);
                // The record travels as JSON under the "record" extra, and
                // MemberAuthReviewActivity parses it back with JsonUtils.fromJson.
                intent.putExtra("record", JsonUtils.toJson(record));
                startActivity(intent);
            }
        });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh() {
                // A pull-down always targets page 1, which also re-enables loading after an
                // earlier last page.
                int newPageNo = 1;
                if (newPageNo == 1) {
                    hasMore = true;
                }
                if (hasMore) {
                    pageNo = newPageNo;

                    MedicalWorkerAuthApplyRecordQO qo = new MedicalWorkerAuthApplyRecordQO();

                    UserQO userQO = new UserQO();
                    userQO.setId(LoginUtils.getLoginUser(MemberAuthRecordActivity.this).getId());

                    qo.setUserQO(userQO);
                    // Asks for a paginated result with the user expanded, sorted by creation date
                    // descending so page 1 holds the newest records.
                    qo.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                    qo.setPageNo(pageNo);
                    qo.setFetchUser(true);
                    qo.setCreateDateDesc(BaseQO.ORDER_DESC);

                    PostEngine.requestObject(MembershipApi.AUTH_APPLY_RECORD_LIST, qo, new NetResponseListener() {
                        @Override
                        public void onSuccess(JSONResultO resultO) {
                            PaginationO paginationO = resultO.getObject(PaginationO.class);
                            if (paginationO != null) {
                                // The server's page number wins over the requested one, so the
                                // next pull-up continues from it.
                                pageNo = paginationO.getPageNo();
                            }
                            // A missing pagination object counts as having no more data.
                            hasMore = paginationO != null && !paginationO.isLastPage();
                            // Both indicators are closed and the label is refreshed before the
                            // rows are applied, even when the page comes back empty.
                            updateListState();

                            List<MedicalWorkerAuthApplyRecord> list = null;
                            if (paginationO != null) {
                                list = paginationO.getList(MedicalWorkerAuthApplyRecord.class);
                            }
                            // An empty or null page leaves the adapter untouched, so a pull-down
                            // that returns nothing keeps the old rows on screen.
                            if (list != null && list.size() > 0) {
                                // Uses the server's pageNo: page 1 replaces the rows and any later
                                // page appends. For example, after page 2 arrives, pageNo is 2 and
                                // its rows follow page 1's.
                                if (pageNo > 1) {
                                    adapter.appendData(list);
                                } else {
                                    adapter.setData(list);
                                }
                            }
                        }

                        @Override
                        public void onFailed(JSONResultO resultO) {
                            // The pull-down indicator ends and the view's load-more is switched
                            // off. The hasMore field is left as it was.
                            listView.onPullDownRefreshComplete();
                            listView.setHasMoreData(false);
                        }
                    });
                }
            }

            @Override
            public void onPullUpToRefresh() {
                // Example: with pageNo 2 this asks for page 3, and pageNo is advanced before the
                // request so the query carries 3.
                int newPageNo = pageNo + 1;
                if (newPageNo == 1) {
                    hasMore = true;
                }
                if (hasMore) {
                    pageNo = newPageNo;

                    MedicalWorkerAuthApplyRecordQO qo = new MedicalWorkerAuthApplyRecordQO();

                    UserQO userQO = new UserQO();
                    userQO.setId(LoginUtils.getLoginUser(MemberAuthRecordActivity.this).getId());

                    qo.setUserQO(userQO);
                    qo.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                    qo.setPageNo(pageNo);
                    qo.setFetchUser(true);
                    qo.setCreateDateDesc(BaseQO.ORDER_DESC);

                    PostEngine.requestObject(MembershipApi.AUTH_APPLY_RECORD_LIST, qo, new NetResponseListener() {
                        @Override
                        public void onSuccess(JSONResultO resultO) {
                            PaginationO paginationO = resultO.getObject(PaginationO.class);
                            if (paginationO != null) {
                                pageNo = paginationO.getPageNo();
                            }
                            hasMore = paginationO != null && !paginationO.isLastPage();
                            updateListState();

                            List<MedicalWorkerAuthApplyRecord> list = null;
                            if (paginationO != null) {
                                list = paginationO.getList(MedicalWorkerAuthApplyRecord.class);
                            }
                            if (list != null && list.size() > 0) {
                                if (pageNo > 1) {
                                    adapter.appendData(list);
                                } else {
                                    adapter.setData(list);
                                }
                            }
                        }

                        @Override
                        public void onFailed(JSONResultO resultO) {
                            // Rolls pageNo back to the page before the failed one, so the next
                            // pull-up asks for it again. A failure on page 3 restores 2.
                            pageNo = newPageNo - 1;
                            listView.onPullUpRefreshComplete();
                            listView.setHasMoreData(false);
                        }
                    });
                }
            }
        });
    }

    /**
     * Closes both indicators because either gesture may have started the load, then copies hasMore
     * into the view's load-more state.
     */
    final void updateListState() {
        listView.onPullDownRefreshComplete();
        listView.onPullUpRefreshComplete();
        listView.setHasMoreData(hasMore);
        // The label shows the time this method ran, formatted with dateFormat.
        long currentTime = System.currentTimeMillis();
        String label = "";
        if (0 != currentTime) {
            label = dateFormat.format(new Date(currentTime));
        }
        listView.setLastUpdatedLabel(label);
    }
}
