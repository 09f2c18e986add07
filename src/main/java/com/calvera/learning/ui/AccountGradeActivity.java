/*
 * Shows the signed-in user's learning apply records, newest first, as a paged pull-to-refresh list
 * of Learning items. Pull-down reloads page 1 and pull-up asks for the next page; both go through
 * loadPage, which shares pageNo and hasMore with the response callbacks so that late or failed
 * answers don't corrupt the list. Tapping an item's apply button either posts an apply request and
 * opens payment with request code 291, or opens the learning result page. When payment returns
 * under 291, onActivityResult marks the item at clickedPosition as paid and redraws the list.
 */
package com.calvera.learning.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.tools.ToastUtil;
import com.calvera.baselibrary.tools.json.JsonUtils;
import com.calvera.baseresource.base.BaseMedicalWorkerActivity;
import com.calvera.baseresource.common.pay.PayCallback;
import com.calvera.baseresource.common.pay.navigator.RechargeNavigator;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshBase;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.calvera.learning.LearningConstants;
import com.calvera.learning.R;
import com.calvera.learning.model.command.ApplyJoinLearningCommand;
import com.calvera.learning.model.entity.Learning;
import com.calvera.learning.model.entity.LearningApplyOrder;
import com.calvera.learning.model.entity.LearningApplyRecord;
import com.calvera.learning.model.qo.LearningApplyRecordQO;
import com.calvera.learning.model.qo.LearningQO;
import com.calvera.learning.ui.adapter.LearningAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 摘要：我的在线学分主页
 */
public class AccountGradeActivity extends BaseMedicalWorkerActivity {
    /**
     * Formats the time shown in the list's last-updated label.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
    PullToRefreshListView pullRefreshList;
    ListView listView;
    LearningAdapter adapter;
    /**
     * 学习列表
     */
    private List<Learning> learnings;
    /**
     * 回到顶部
     */
    ImageButton toTopButton;
    /**
     * 记录点击ListView item 位置
     */
    int clickedPosition;

    /**
     * Kept current by the scroll listener; at creation it is tried as the initial selection when
     * the adapter already holds that many items.
     */
    int firstVisibleItem = 0;
    /**
     * 当前页
     */
    int pageNo = 1;
    /**
     * 页码大小
     */
    private int pageSize = 10;
    /**
     * 是否有下一页
     */
    private boolean hasMore = true;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_account_grade);
        setTitle("我的在线学分");

        initTitleBar();

        // Jumping to the top also hides the button; the scroll listener shows it again once the
        // first visible row is past index 0.
        toTopButton = (ImageButton) findViewById(R.id.iv_to_top);
        toTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.setSelection(0);
                toTopButton.setVisibility(View.GONE);
            }
        });

        //初始化控件
        pullRefreshList = (PullToRefreshListView) findViewById(R.id.list_learning);
        // Both pull-up and scroll-to-end loading are turned on, and each ends up in
        // onPullUpToRefresh.
        pullRefreshList.setPullLoadEnabled(true);
        pullRefreshList.setScrollLoadEnabled(true);
        listView = pullRefreshList.getRefreshableView();

        if (adapter == null) {
            adapter = new LearningAdapter(this);
        }
        adapter.setOnApplyClickListener(new LearningAdapter.OnApplyClickListener() {
            @Override
            public void onApplyClick(View v, int position) {
                // Stored so that onActivityResult knows which item to mark as paid after the
                // payment screen returns.
                clickedPosition = position;
                final Learning learning = (Learning) adapter.getItem(position);
                // The button text picks the action: "申请学习" (apply to study) sends an apply
                // request, any other text opens the result page.
                if (TextUtils.equals(((TextView) v).getText(), "申请学习")) {
                    ApplyJoinLearningCommand applyJoinLearningCommand = new ApplyJoinLearningCommand();
                    applyJoinLearningCommand.setLearningId(learning.getId());
                    // The apply command ties the learning to the current user's id.
                    applyJoinLearningCommand.setUserId(getCurrentUser().getId());
                    showProgressDialog();
                    PostEngine.requestObject(LearningConstants.APPLY_JOIN_LEARNING, applyJoinLearningCommand, new NetResponseListener() {
                        @Override
                        public void onSuccess(JSONResultO resultO) {
                            dismissProgressDialog();
                            LearningApplyOrder applyOrder = resultO.getObject(LearningApplyOrder.class);
                            // 291 is the request code that onActivityResult matches to handle the
                            // payment result.
                            RechargeNavigator.startPay(AccountGradeActivity.this, applyOrder.getPaymentOrder(), 291);
                        }

                        @Override
                        public void onFailed(JSONResultO resultO) {
                            // A failed apply request only closes the progress dialog, with no
                            // message to the user.
                            dismissProgressDialog();
                        }
                    });
                } else {
                    // 跳转学习结果页面
                    Intent intent = new Intent(AccountGradeActivity.this, LearningResultActivity.class);
                    // The learning is passed to the result page as a JSON string under
                    // "learning_data".
                    intent.putExtra("learning_data", JsonUtils.toJson(learning));
                    startActivity(intent);
                }
            }
        });
        listView.setAdapter(adapter);

        if (adapter.getCount() > firstVisibleItem) {
            listView.setSelection(firstVisibleItem);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        // 加载监听
        pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh() {
                // Page 1 makes loadPage clear the adapter and reset hasMore before it asks again.
                pageNo = 1;
                loadPage(pageNo);
            }

            @Override
            public void onPullUpToRefresh() {
                // The number is raised before the request; if that page fails, onFailed lowers it
                // again.
                pageNo++;
                loadPage(pageNo);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visibleItemCount,
                                 int totalItemCount) {
                if (first > 0) {
                    toTopButton.setVisibility(View.VISIBLE);
                } else {
                    toTopButton.setVisibility(View.GONE);
                }
                firstVisibleItem = first;
            }
        });

        // 触摸事件监听
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the list handle every touch as usual.
                return false;
            }
        });

        // The first page is requested as soon as the screen is set up.
        loadPage(1);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only request code 291 is handled, and only a RESULT_OK return is passed on to read
            // the payment result.
            case 291:
                if (resultCode == RESULT_OK) {
                    // 获取支付结果
                    RechargeNavigator.handlePayResult(data, new PayCallback() {
                        @Override
                        public void onSuccess() {
                            ((Learning) adapter.getItem(clickedPosition)).setLearningOrderStatus("pay_success");
                            adapter.notifyDataSetChanged();
                            ToastUtil.show(AccountGradeActivity.this, "支付成功!");
                        }

                        @Override
                        public void onCancel() {
                            ToastUtil.show(AccountGradeActivity.this, "您取消了支付!");
                        }

                        @Override
                        public void onFailed(String errorInfo) {
                            ToastUtil.show(AccountGradeActivity.this, "支付失败:" + errorInfo);
                        }
                    });
                }
                break;
        }
    }
    /**
     * 加载页面数据
     */
    private void loadPage(final int page) {
        // A first-page load starts from an empty list, so the old rows disappear while the request
        // is running.
        if (page == 1) {
            hasMore = true;
            adapter.clearData();
        }
        // With no further pages, the refresh indicators are closed and no request is sent.
        if (!hasMore) {
            refreshComplete();
            return;
        }
        // The requested page becomes the current one, so responses for any other page can be
        // recognised and dropped.
        this.pageNo = page;

        LearningQO learningQO = new LearningQO();
        learningQO.setFetchLearningStatus(true);

        LearningApplyRecordQO applyRecordQO = new LearningApplyRecordQO();
        // Asks for a paginated result of pageSize records, each with its learning included.
        applyRecordQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        applyRecordQO.setPageSize(pageSize);
        applyRecordQO.setPageNo(page);
        applyRecordQO.setFetchLearning(true);
        // 按照报名记录倒序取出报名过的学习
        applyRecordQO.setOrderByCreateDate(BaseQO.ORDER_DESC);
        applyRecordQO.setUserId(getCurrentUser().getId());

        // The nested learning query asks for each learning's status too.
        applyRecordQO.setLearningQO(learningQO);

        PostEngine.requestObject(LearningConstants.QUERY_APPLY_RECORD, applyRecordQO, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                // A page answered after another page was asked for (a pull-down during a pull-up)
                // is dropped.
                if (page != pageNo) {
                    return;
                }
                PaginationO paginationO = resultO.getObject(PaginationO.class);
                // Later pages are added after the current rows; page 1 replaces the list and is
                // also kept in the learnings field.
                if (pageNo > 1) {
                    List<LearningApplyRecord> records = paginationO.getList(LearningApplyRecord.class);
                    List<Learning> learnings = new ArrayList<>();
                    for (LearningApplyRecord record : records) {
                        learnings.add(record.getLearning());
                    }
                    adapter.appendData(learnings);
                } else {
                    learnings = new ArrayList<>();
                    List<LearningApplyRecord> records = paginationO.getList(LearningApplyRecord.class);
                    for (LearningApplyRecord record : records) {
                        Learning learning = record.getLearning();
                        learnings.add(learning);
                    }
                    adapter.setData(learnings);
                }
                // hasMore follows the server's last-page flag and is passed to the list in
                // refreshComplete.
                hasMore = !paginationO.isLastPage();
                refreshComplete();
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                // A failed load leaves hasMore and the shown data as they were, and puts a failed
                // later page's number back, so the next pull-up asks for that page again.
                if (page > 1 && page == pageNo) {
                    pageNo--;
                }
                refreshComplete();
            }
        });
    }


    /**
     * Both pull indicators are closed because either may be running, the list is told whether more
     * data exists, and the label gets the current time, for example "03-05 14:30".
     */
    private void refreshComplete() {
        pullRefreshList.onPullDownRefreshComplete();
        pullRefreshList.onPullUpRefreshComplete();
        pullRefreshList.setHasMoreData(hasMore);
        // 刷新当前时间
        long timeStamp = System.currentTimeMillis();
        String pulledString;
        if (0 == timeStamp) {
            pulledString = "";
        } else {
            pulledString = sdf.format(new Date(timeStamp));
        }
        pullRefreshList.setLastUpdatedLabel(pulledString);
    }

}
