/*
 * Shows a pull-to-refresh list of members, ten per page from the member list API, optionally
 * narrowed by a "memberMark" argument. Pulling down reloads page 1 and pulling up asks for the
 * next page. loadPage keeps pageNo and hasMoreData in step with the server's replies, and
 * updateRefreshState pushes them back into the list view. Tapping a member with a user opens that
 * user's detail route.
 */
package com.calvera.membership.fragment;

import android.content.Context;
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
import com.calvera.baselibrary.tools.PhoneUtil;
import com.calvera.baseresource.AppConstants;
import com.calvera.baseresource.base.fragment.BaseLogicFragment;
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
 * 成员列表 fragment
 *
 */
public class MemberFragment extends BaseLogicFragment {

    /**
     * 列表
     */
    private PullToRefreshListView refreshListView;
    /**
     * Inner list of the pull-to-refresh view; it holds the adapter and the item click listener.
     */
    private ListView listView;

    /**
     * 成员列表数据
     */
    MemberAdapter adapter;
    /**
     * 分页标识
     */
    int pageNo = 1, pageSize = 10;
    /**
     * 是否有更多数据标识
     */
    boolean hasMoreData = true;

    /**
     * Formats the last-updated label as month-day hour:minute.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * 查询的成员标识
     */
    String memberMark;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        Bundle bundle = getArguments();
        // Without arguments memberMark stays null and no mark is sent with the query.
        if (bundle != null) {
            memberMark = bundle.getString("memberMark");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member, null, false);
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_member);
        refreshListView.setScrollLoadEnabled(true);
        refreshListView.setPullRefreshEnabled(true);

        listView = refreshListView.getRefreshableView();
        // The adapter outlives the view: on first creation a pull-down refresh starts at once,
        // while a recreated view only restores the refresh state for data already held.
        if (adapter == null) {
            adapter = new MemberAdapter(context);
            refreshListView.doPullRefreshing(true, 0);
        } else {
            updateRefreshState();
        }
        listView.setAdapter(adapter);

        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh() {
                //刷新
                loadPage(1);
            }

            @Override
            public void onPullUpToRefresh() {
                //加载下一页
                loadPage(pageNo + 1);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转至个人资料页面
                final Member member = (Member) adapter.getItem(position);
                // Members without a user open nothing.
                if (member.getUser() != null) {
                    Router.getInstance().open(AppConstants.MEDICAL_WORKER_DETAIL + "?medical_worker_id=" + member.getUser().getId(), null);
                }
            }
        });

        return view;
    }

    /**
     * 初始化或更新刷新状态
     */
    final void updateRefreshState() {
        // Both indicators are ended, whichever direction started the load.
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();

        // hasMoreData false tells the view there is nothing more to load; loadPage checks the same
        // flag.
        refreshListView.setHasMoreData(hasMoreData);
        long currentTime = System.currentTimeMillis();
        // The label is the time of this call; the empty branch applies only if the clock reads
        // exactly 0.
        String label = 0 == currentTime ? "" : dateFormat.format(new Date(currentTime));
        refreshListView.setLastUpdatedLabel(label);
    }

    /**
     * 加载分页数据。
     */
    private void loadPage(int targetPageNo) {
        // A reload of page 1 re-enables loading, so a list that reached its last page can start
        // over.
        if (targetPageNo == 1) {
            hasMoreData = true;
        }
        // Past the last page a pull-up sends no request.
        if (!hasMoreData) {
            return;
        }

        // pageNo is advanced before the request. On success the page number returned by the server
        // replaces it; on failure it goes back to the page before.
        pageNo = targetPageNo;
        MemberQO memberQO = new MemberQO();
        memberQO.setPageNo(pageNo);
        memberQO.setPageSize(pageSize);
        memberQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        memberQO.setFetchUser(true);
        // Only members classified "user" are requested, with user data fetched so rows and clicks
        // can read getUser.
        memberQO.setMemberClassification("user");
        if (!PhoneUtil.isEmpty(memberMark)) {
            memberQO.setMemberMark(memberMark);
        }

        PostEngine.requestObject(MembershipApi.MEMBER_LIST_URL, memberQO, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                PaginationO pagination = resultO.getObject(PaginationO.class);
                if (pagination != null) {
                    pageNo = pagination.getPageNo();
                }
                // A missing pagination counts as the last page.
                hasMoreData = !(pagination == null || pagination.isLastPage());

                updateRefreshState();

                List<Member> list = pagination == null ? null : pagination.getList(Member.class);
                // Pages above 1 are appended and page 1 replaces the list; an empty or missing
                // list leaves the adapter unchanged.
                if (list != null && list.size() > 0) {
                    if (pageNo > 1) {
                        adapter.appendList(list);
                    } else {
                        adapter.setList(list);
                    }
                }
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                // A failed request for page 3 sets pageNo back to 2, so the next pull-up asks for
                // page 3 again.
                pageNo = targetPageNo - 1;
                updateRefreshState();
                showToast(resultO.getMessage());
            }
        });
    }
}
