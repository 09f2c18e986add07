/*
 * Shows the signed-in user's expert certification application records as a paged, pull-to-refresh
 * list. initData and the list's pull actions all go through loadRecords, which posts a pagination
 * query and turns each returned record into an ExpertRecordItemViewModel with a formatted date and
 * a status label. pageNo and hasMorePages are shared between calls: page 1 replaces the adapter's
 * rows and resets the more-pages flag, and later pages are appended. Tapping a row opens
 * ExpertRecordDetailActivity with the record id as the "id" extra.
 */
package com.calvera.expert.ui;

import android.content.Intent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.account.LoginUtils;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.expert.MedicalExpertAuthApplyRecord;
import com.calvera.baselibrary.tools.ToastUtil;
import com.calvera.baseresource.base.BaseLogicDataBindingActivity;
import com.calvera.baseresource.view.recyclerview.PullRecycler;
import com.calvera.certificate.R;
import com.calvera.certificate.databinding.ExpertRecordBinding;
import com.calvera.expert.adapter.ExpertRecordAdapter;
import com.calvera.expert.api.ExpertApi;
import com.calvera.expert.model.qo.MedicalExpertAuthApplyRecordQO;
import com.calvera.expert.viewmodel.ExpertRecordItemViewModel;
import com.calvera.expert.viewmodel.ExpertRecordViewModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 专家认证申请记录
 */
public class ExpertRecordActivity extends BaseLogicDataBindingActivity {


    private ExpertRecordViewModel viewModel;
    /**
     * Created in initView; each successful load either replaces or appends its rows.
     */
    private ExpertRecordAdapter adapter;

    /**
     * 分页控制
     */
    int pageNo = 1;
    /**
     * Rows asked for per page, sent unchanged with every query.
     */
    private int pageSize = 10;
    /**
     * Set from the server's last-page flag after each successful load. While it is false,
     * load-more returns without a request until a refresh to page 1 sets it back to true.
     */
    private boolean hasMorePages = true;
    /**
     * Becomes 0 after a first page that returned records and -1 after an empty or null first page;
     * appended pages leave it unchanged.
     */
    int firstItemPosition = -1;

    private ExpertRecordBinding binding;
    private ExpertRecordViewModel.BackPressListener backPressListener;
    private ExpertRecordItemViewModel.ActionHandler itemClickListener;

    @Override
    protected final void initBinding() {
        // Inflates the layout and binds the view model and back handler; initView and loadRecords
        // both read binding, so they depend on this having run first.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_expert_record);
        viewModel = new ExpertRecordViewModel();
        binding.setViewModel(viewModel);
        backPressListener = new BackPressListener();
        itemClickListener = new ItemClickListener();
        binding.setBackPressListener(backPressListener);
    }


    /**
     * recycleview set
     */
    @Override
    protected final void initView() {
        adapter = new ExpertRecordAdapter();
        // Makes a listener here if initBinding has not already made one, so the adapter is never
        // handed a null listener.
        if (itemClickListener == null) {
            itemClickListener = new ItemClickListener();
        }
        adapter.listener = itemClickListener;
        binding.recordList.setLayoutManager(new LinearLayoutManager(ExpertRecordActivity.this, LinearLayoutManager.VERTICAL, false));
        binding.recordList.setAdapter(adapter);
        // Pull-down restarts from page 1; pull-up asks for the page after pageNo, which holds the
        // last page requested, or the page put back after a failed request.
        binding.recordList.setOnPullActionListener(new PullRecycler.OnPullActionListener() {
            @Override
            public void onRefresh() {
                loadRecords(1);
            }

            @Override
            public void onLoadMore() {
                loadRecords(pageNo + 1);
            }
        });
    }

    /**
     * 初始化 请求
     */
    @Override
    protected final void initData() {
        loadRecords(1);
    }

    /**
     * 加载记录
     */
    final void loadRecords(int requestPageNo) {
        // 重置更多页信息
        if (requestPageNo == 1) {
            hasMorePages = true;
        }

        // 如果没有更多页了，则直接返回结果
        if (!hasMorePages) {
            // Tells the list that no more data is coming so its load-more indicator stops, without
            // any network call.
            binding.recordList.onLoadFinished(false);
            return;
        }
        // pageNo is stored before the request so onSuccess can tell append from replace. For
        // example, a pull-up from page 2 sets pageNo to 3, and that result is appended. A failed
        // request puts back the page shown before.
        final int shownPageNo = pageNo;
        pageNo = requestPageNo;

        // 查询专家申请记录
        MedicalExpertAuthApplyRecordQO medicalExpertAuthApplyRecordQO = new MedicalExpertAuthApplyRecordQO();
        // currentUser is an inherited field and is refreshed on every load.
        currentUser = getCurrentUser();
        // A user with no user type is identified through LoginUtils.getUserId. Otherwise the current
        // user's own id is sent.
        String userId = TextUtils.isEmpty(currentUser.getUserType()) ? LoginUtils.getUserId(this) : currentUser.getId();
        medicalExpertAuthApplyRecordQO.setUserId(userId);
        // Pagination mode with page number and size, so the reply is read as a PaginationO below.
        medicalExpertAuthApplyRecordQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        medicalExpertAuthApplyRecordQO.setPageNo(pageNo);
        medicalExpertAuthApplyRecordQO.setPageSize(pageSize);
        PostEngine.requestObject(ExpertApi.QUERY_AUTH_APPLY_RECORD, medicalExpertAuthApplyRecordQO, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {

                PaginationO applyRecordPaginationO = resultO.getObject(PaginationO.class);
                // The last-page flag drives both the list footer and whether later load-more calls
                // reach the server. Example: if the server marks page 3 as the last, hasMorePages
                // becomes false and the next pull-up stops at once.
                hasMorePages = !applyRecordPaginationO.isLastPage();
                binding.recordList.onLoadFinished(hasMorePages);
                List<MedicalExpertAuthApplyRecord> applyRecords = applyRecordPaginationO.getList(MedicalExpertAuthApplyRecord.class);

                List<ExpertRecordItemViewModel> models = new ArrayList<>();

                // A null list leaves models empty, so page 1 clears the adapter and a later page
                // appends nothing.
                if (applyRecords != null) {
                    ExpertRecordItemViewModel model;
                    for (MedicalExpertAuthApplyRecord applyRecord : applyRecords) {
                        // Reset on each pass so that a null record adds no row.
                        model = null;
                        if (applyRecord != null) {
                            model = new ExpertRecordItemViewModel();
                            // id
                            model.id.set(applyRecord.getId());
                            if (applyRecord.getCreateDate() != null) {
                                // Date shown in the yyyy年MM月dd日 pattern; a record without a create
                                // date keeps the item's default text.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
                                model.createDate.set(sdf.format(applyRecord.getCreateDate()));
                            }
                            String status = applyRecord.getStatus();
                            // Only wait, approved and disapproved set a status text. Any other
                            // status, or none, leaves statusText empty.
                            switch (status == null ? "" : status) {
                                case "wait": {
                                    model.statusText.set("待审核");
                                    break;
                                }
                                case "approved": {
                                    model.statusText.set("已通过");
                                    break;
                                }
                                case "disapproved": {
                                    model.statusText.set("未通过");
                                    break;
                                }
                            }
                        }
                        if (model != null) {
                            models.add(model);
                        }
                    }
                }

                // Page 1 replaces the rows and any higher page appends them, judged by pageNo as
                // it was set before the request.
                if (pageNo > 1) {
                    adapter.addData(models);
                } else {
                    adapter.setData(models);
                    if (applyRecords != null && applyRecords.size() > 0) {
                        firstItemPosition = 0;
                    } else {
                        firstItemPosition = -1;
                    }
                }
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                ToastUtil.show(ExpertRecordActivity.this, resultO.getMessage());
                // On failure the list only stops loading. hasMorePages, pageNo and the shown data
                // stay as they were.
                pageNo = shownPageNo;
                // Stops the list's loading indicator in its failed state.
                binding.recordList.onLoadFailed();
            }
        });
    }

    // 返回监听
    private final class BackPressListener implements ExpertRecordViewModel.BackPressListener {
        @Override
        public void onBackClick() {
            // Routes the toolbar back action to the activity's normal back handling.
            ExpertRecordActivity.this.onBackPressed();
        }
    }

    // 行点击监听
    private final class ItemClickListener implements ExpertRecordItemViewModel.ActionHandler {
        @Override
        public void onItemClick(ExpertRecordItemViewModel model) {
            // Only the record id is passed; the detail screen queries the full record itself.
            Intent intent = new Intent(ExpertRecordActivity.this, ExpertRecordDetailActivity.class);
            intent.putExtra("id", model.id.get());
            startActivity(intent);
        }
    }
}
