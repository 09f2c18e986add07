/*
 * Lists the user's membership applications page by page and opens the detail screen for a tapped
 * row. Pull-to-refresh calls loadPage(1) and load-more calls loadPage(currentPage + 1). loadPage
 * builds a paginated query that also fetches user and organization, posts it, and on success
 * either replaces the adapter's data or appends to it. currentPage and hasNextPage are shared
 * between the pull listener and the response callbacks, and both are updated from the server's
 * pagination result.
 */
package com.calvera.membership.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.tools.ToastUtil;
import com.calvera.baselibrary.tools.json.JsonUtils;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.view.recyclerview.BaseRefreshAndLoadRecyclerView;
import com.calvera.baseresource.view.recyclerview.IRecyclerView;
import com.calvera.baseresource.view.recyclerview.listener.OnDataItemClickListener;
import com.calvera.membership.MembershipApi;
import com.calvera.membership.R;
import com.calvera.membership.adapter.ApplyRecodeAdapter;
import com.calvera.membership.model.entity.OrgJoinApplyRecord;
import com.calvera.membership.model.qo.OrgJoinApplyRecordQO;

import java.util.List;

/**
 * 入会申请记录
 */
public class MemberRecodeActivity extends BaseActivity {

    /**
     * 入会的申请记录列表
     **/
    IRecyclerView recyclerView;

    /**
     * 列表中的适配器
     */
    ApplyRecodeAdapter adapter;

    /**
     * 当前页的页码
     **/
    int currentPage = 1;

    /**
     * 当前是否有下一页
     **/
    boolean hasNextPage=true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menber_apply_recode);
        recyclerView= (IRecyclerView) findViewById(R.id.lv_member_apply_recode);
        adapter=new ApplyRecodeAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.startRefresh();
        initTitleBar();
        /**监听上拉和下拉 */
        recyclerView.setOnPullActionListener(new BaseRefreshAndLoadRecyclerView.OnPullActionListener() {
            @Override
            public void onRefresh() {
                loadPage(1);
            }

            @Override
            public void onLoadMore() {
                loadPage(currentPage + 1);
            }
        });

        /**点击列表项的监听 */
        recyclerView.setOnDataItemClickListener(new OnDataItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, int position) {
                /** 跳转到详情，附带详情 */
                Intent intent = new Intent(MemberRecodeActivity.this, MemberDetailActivity.class);
                /**放入入会对象*/
                intent.putExtra("applyRecode", JsonUtils.toJson(MemberRecodeActivity.this.adapter.getItem(position)));
                // The record travels as a JSON string under the key "applyRecode", which
                // MemberDetailActivity reads back with the same key, so the two must change
                // together.
                startActivity(intent);
            }
        });
    }

    /**
     * Requests one page. Page 1 always goes out because it first resets hasNextPage, while any
     * later page is dropped without a request once the last page has been reported. For example,
     * after page 3 came back as the last page, a load-more call to loadPage(4) sends nothing.
     */
    private void loadPage(final int page){
        if(page==1){
            hasNextPage=true;
        }
        if(hasNextPage){
            // Set before the request so that a failure can step back from it; the success path
            // overwrites it with the server's page number.
            currentPage=page;
            OrgJoinApplyRecordQO recordQO=new OrgJoinApplyRecordQO();

            // User and organization are fetched with each record because the detail screen shows
            // fields from both.
            recordQO.setFetchUser(true);
            recordQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
            recordQO.setFetchOrganization(true);
            recordQO.setPageNo(page);
            PostEngine.requestObject(MembershipApi.QUERY_ORG_JOIN_APPLY_RECORD, recordQO, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO result) {
                    recyclerView.finishLoad(true);
                    // The server's page number, not the requested one, decides between setData and
                    // addData, so a response reporting page 1 replaces the list.
                    PaginationO paginationO =result.getObject(PaginationO.class);
                    /**判断是否还有下一页**/
                    hasNextPage=!paginationO.isLastPage();
                    /**设置是否还能加载更多*/
                    recyclerView.setLoadMoreEnabled(hasNextPage);
                    /**当前页的页码**/
                    currentPage=paginationO.getPageNo();
                    /**获取列表数据**/
                    List<OrgJoinApplyRecord> recordList=paginationO.getList(OrgJoinApplyRecord.class);
                    /**如果当前是下一页的页码*/
                    if(currentPage>1){
                        /**加载更多数据*/
                        adapter.addData(recordList);
                    }else{
                        /**显示新的数据*/
                        adapter.setData(recordList);
                    }
                }

                @Override
                public void onFailed(JSONResultO result) {
                    // On failure the page goes back to the one before, the refresh and load
                    // indicators are stopped and the server's message is shown.
                    currentPage=page-1;
                    // Example: a failed loadPage(3) sets currentPage to 2, so the next load-more
                    // asks for page 3 again; a failed refresh leaves it at 0.
                    recyclerView.finishLoad(true);
                    ToastUtil.show(MemberRecodeActivity.this, result.getMessage());
                }
            });
        }
    }
}
