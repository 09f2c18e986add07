/*
 * Shows a paged list of medical experts filtered by an optional keyword, and opens an expert's
 * detail screen on tap. initBinding must run before initView and initData, since it creates the
 * binding, both view models and the ActivityActionHandler. Pull-to-refresh, load-more and the
 * search action each build a MedicalExpertQO from pageNo, pageSize and the keyword, post it to
 * ExpertApi.QUERY_EXPERTS and convert the non-null returned experts into ExpertItemViewModels.
 * They share pageNo, hasMore and scrollPosition: page 1 replaces the adapter's data, later pages
 * are appended, and a page shorter than pageSize ends loading.
 */
package com.calvera.expert.ui;

import android.content.Context;
import android.content.Intent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.tools.ToastUtil;
import com.calvera.baseresource.base.BaseLogicDataBindingActivity;
import com.calvera.baseresource.view.recyclerview.BaseRefreshAndLoadRecyclerView;
import com.calvera.certificate.R;
import com.calvera.certificate.databinding.ActivityExpertBinding;
import com.calvera.expert.api.ExpertApi;
import com.calvera.expert.adapter.ExpertAdapter;
import com.calvera.expert.viewmodel.ExpertItemViewModel;
import com.calvera.expert.viewmodel.ExpertKeywordViewModel;
import com.calvera.expert.viewmodel.ExpertSearchViewModel;
import com.calvera.expert.model.entity.MedicalExpert;
import com.calvera.expert.model.qo.MedicalExpertQO;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家列表
 */
public class ExpertActivity extends BaseLogicDataBindingActivity {

    /**
     * 检索框视图模型
     **/
    private ExpertSearchViewModel searchViewModel;
    /**
     * 关键字视图模型
     **/
    ExpertKeywordViewModel keywordViewModel;
    /**
     * One instance handles search bar, keyword and list item events, and is also the adapter's
     * listener.
     */
    private ActivityActionHandler actionHandler;
    /**
     * 专家列表
     */
    ExpertAdapter adapter;

    /**
     * Created in initBinding; every other method reaches the views through it.
     */
    ActivityExpertBinding binding;
    /**
     * 列表分页参数
     */
    int pageNo = 1;
    /**
     * Rows asked for per request, and the count a response must reach for hasMore to stay true.
     */
    int pageSize = 10;

    /**
     * 是否有更多数据（false 无更多数据）
     */
    boolean hasMore = true;

    /**
     * 定位索引
     */
    int scrollPosition = -1;

    @Override
    protected final void initBinding() {
        // Inflates activity_expert as the content view and returns its binding, which must exist
        // before initView runs.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_expert);
        searchViewModel = new ExpertSearchViewModel();
        // The keyword view model holds the search text that every query reads.
        keywordViewModel = new ExpertKeywordViewModel();
        binding.searchViewModel = searchViewModel;
        binding.setKeywordViewModel(keywordViewModel);

        actionHandler = new ActivityActionHandler();
        binding.searchHandler = actionHandler;
        binding.setKeywordHandler(actionHandler);
    }

    @Override
    protected final void initView() {
        // The adapter starts empty; rows arrive only from a refresh, load-more or search response.
        adapter = new ExpertAdapter();
        // The handler normally comes from initBinding; creating it here keeps the adapter from
        // getting a null listener if it was not made yet.
        if (actionHandler == null) {
            actionHandler = new ActivityActionHandler();
        }
        // Row clicks reach onExpertClick through this handler.
        adapter.listener = actionHandler;

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        binding.recyclerView.setAdapter(adapter);

        // Refresh and load-more from the pull gesture share pageNo and hasMore with onSearch.
        binding.recyclerView.setOnPullActionListener(new BaseRefreshAndLoadRecyclerView.OnPullActionListener() {
            @Override
            public void onRefresh() {
                // This is always true, so each refresh resets hasMore and the else branch below
                // sends a request.
                boolean searchSameContent = 1 == 1;
                if (searchSameContent) {
                    hasMore = true;
                }

                if (!hasMore) {
                    binding.recyclerView.finishLoad(false);
                    scrollPosition = -1;
                } else {
                    // Back to page 1, so the success callback replaces the list rather than
                    // appending to it.
                    pageNo = 1;
                    MedicalExpertQO medicalExpertQO = new MedicalExpertQO();
                    // Each query asks for list results with no unit filter.
                    medicalExpertQO.setUnitId(null);
                    medicalExpertQO.setResultType(BaseQO.RESULT_TYPE_LIST);
                    medicalExpertQO.setPageNo(pageNo);
                    medicalExpertQO.setPageSize(pageSize);

                    // A non-empty keyword is sent as the name with nameLike set; an empty or null
                    // keyword sends no name.
                    if (!TextUtils.isEmpty(keywordViewModel.keyword.get())) {
                        medicalExpertQO.setName(keywordViewModel.keyword.get());
                        medicalExpertQO.setNameLike(true);
                    }
                    // onSuccess receives a JSON result to read the expert list from, and onFailed
                    // receives one carrying an error message.
                    PostEngine.requestObject(ExpertApi.QUERY_EXPERTS, medicalExpertQO, new NetResponseListener() {
                        @Override
                        public void onSuccess(JSONResultO jsonResultO) {
                            // getList maps the result to MedicalExpert objects; a null list is
                            // handled as an empty page.
                            List<MedicalExpert> medicalExperts = jsonResultO.getList(MedicalExpert.class);
                            // Example with pageSize 10: 10 returned experts keep hasMore true,
                            // while 7 or a null list turn it false.
                            hasMore = medicalExperts != null && medicalExperts.size() >= pageSize;
                            // finishLoad gets the new hasMore, so the list view knows whether more
                            // pages can be pulled.
                            binding.recyclerView.finishLoad(hasMore);
                            List<ExpertItemViewModel> expertItemViewModels = new ArrayList<>();
                            if (medicalExperts != null) {
                                ExpertItemViewModel expertItemViewModel;
                                for (MedicalExpert medicalExpert : medicalExperts) {
                                    // Null entries in the response are skipped, so the list can
                                    // hold fewer rows than the server returned.
                                    expertItemViewModel = null;
                                    if (medicalExpert != null) {
                                        expertItemViewModel = new ExpertItemViewModel();
                                        // The avatar URL comes from the helper on
                                        // ExpertItemViewModel; the other fields are copied
                                        // straight from the expert and its user's base info.
                                        expertItemViewModel.headImage.set(ExpertItemViewModel.getHeadImageUrl(medicalExpert));
                                        expertItemViewModel.id.set(medicalExpert.getId());
                                        expertItemViewModel.name.set(medicalExpert.getUser().getBaseInfo().getName());
                                        expertItemViewModel.title.set(medicalExpert.getTitle());
                                        expertItemViewModel.office.set(medicalExpert.getAdministrativeOfficeName());
                                        expertItemViewModel.hospital.set(medicalExpert.getHospitalName());
                                    }
                                    if (expertItemViewModel != null) {
                                        expertItemViewModels.add(expertItemViewModel);
                                    }
                                }
                            }
                            // Page 1 replaces the adapter's data; any later page is appended.
                            if (pageNo > 1) {
                                adapter.addData(expertItemViewModels);
                            } else {
                                //清理数据
                                adapter.setData(expertItemViewModels);
                                if (medicalExperts != null && medicalExperts.size() > 0) {
                                    //回滚到顶端
                                    scrollPosition = 0;
                                }else{
                                    //点击搜索后 搜索结果无内容,则定位索引重置
                                    scrollPosition = -1;
                                }
                            }
                        }

                        @Override
                        public void onFailed(JSONResultO jsonResultO) {
                            // On failure the server message is shown and the list view is told
                            // loading failed; the rows already shown stay as they were.
                            ToastUtil.show(ExpertActivity.this, jsonResultO.getMessage());
                            binding.recyclerView.loadFailed();
                        }
                    });
                }
                //下拉刷新后重置定位索引
                scrollPosition = -1;
            }

            @Override
            public void onLoadMore() {
                // Example: with pageNo 2, nextPageNum is 3; pageNo only advances once the hasMore
                // check passes.
                int nextPageNum = pageNo + 1;
                //请求首页时重置是否有更多数据
                boolean searchSameContent = nextPageNum == 1;
                if (searchSameContent) {
                    hasMore = true;
                }

                // After a short page, load-more only calls finishLoad(false) and sends nothing.
                if (!hasMore) {
                    binding.recyclerView.finishLoad(false);
                } else {
                    // The page advances before the request and goes back if it fails, so the next
                    // load-more asks for the same page again.
                    pageNo = nextPageNum;
                    // A fresh query object for each request, filled the same way as for refresh
                    // except for the page number.
                    MedicalExpertQO medicalExpertQO = new MedicalExpertQO();
                    medicalExpertQO.setUnitId(null);
                    medicalExpertQO.setResultType(BaseQO.RESULT_TYPE_LIST);
                    medicalExpertQO.setPageNo(pageNo);
                    medicalExpertQO.setPageSize(pageSize);

                    // The keyword is read again for each page, not remembered from page 1.
                    if (!TextUtils.isEmpty(keywordViewModel.keyword.get())) {
                        medicalExpertQO.setName(keywordViewModel.keyword.get());
                        medicalExpertQO.setNameLike(true);
                    }
                    PostEngine.requestObject(ExpertApi.QUERY_EXPERTS, medicalExpertQO, new NetResponseListener() {
                        @Override
                        public void onSuccess(JSONResultO jsonResultO) {
                            // A page shorter than pageSize is the last one: hasMore turns false
                            // and later load-mores send nothing.
                            List<MedicalExpert> medicalExperts = jsonResultO.getList(MedicalExpert.class);
                            hasMore = medicalExperts != null && medicalExperts.size() >= pageSize;
                            binding.recyclerView.finishLoad(hasMore);
                            List<ExpertItemViewModel> expertItemViewModels = new ArrayList<>();
                            if (medicalExperts != null) {
                                ExpertItemViewModel expertItemViewModel;
                                for (MedicalExpert medicalExpert : medicalExperts) {
                                    expertItemViewModel = null;
                                    if (medicalExpert != null) {
                                        expertItemViewModel = new ExpertItemViewModel();
                                        expertItemViewModel.headImage.set(ExpertItemViewModel.getHeadImageUrl(medicalExpert));
                                        expertItemViewModel.id.set(medicalExpert.getId());
                                        expertItemViewModel.name.set(medicalExpert.getUser().getBaseInfo().getName());
                                        expertItemViewModel.title.set(medicalExpert.getTitle());
                                        expertItemViewModel.office.set(medicalExpert.getAdministrativeOfficeName());
                                        expertItemViewModel.hospital.set(medicalExpert.getHospitalName());
                                    }
                                    if (expertItemViewModel != null) {
                                        expertItemViewModels.add(expertItemViewModel);
                                    }
                                }
                            }
                            // Coming from pageNo 1, pageNo here is at least 2, so new rows are
                            // appended.
                            if (pageNo > 1) {
                                adapter.addData(expertItemViewModels);
                            } else {
                                //清理数据
                                adapter.setData(expertItemViewModels);
                                if (medicalExperts != null && medicalExperts.size() > 0) {
                                    //回滚到顶端
                                    scrollPosition = 0;
                                }else{
                                    //点击搜索后 搜索结果无内容,则定位索引重置
                                    scrollPosition = -1;
                                }
                            }
                        }

                        @Override
                        public void onFailed(JSONResultO jsonResultO) {
                            // Example: a failed request for page 3 sets pageNo back to 2.
                            pageNo = nextPageNum - 1;
                            ToastUtil.show(ExpertActivity.this, jsonResultO.getMessage());
                            binding.recyclerView.loadFailed();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected final void initData() {
        // The "cityId" extra is stored as the search cityId only when present.
        String cityId = getIntent().getStringExtra("cityId");
        if (cityId != null) {
            searchViewModel.cityId.set(cityId);
        }
    }

    /**
     * 页面事件处理
     */
    private final class ActivityActionHandler implements ExpertSearchViewModel.ActionHandler, ExpertItemViewModel.ActionHandler, ExpertKeywordViewModel.ActionHandler {
        /**
         * Only created from inside this activity.
         */
        private ActivityActionHandler() {
        }

        @Override
        public final void onBackClick() {
            onBackPressed();
        }

        @Override
        public final void onClearKeyword(ExpertKeywordViewModel keywordViewModel) {
            // Clearing to an empty string means the next query sends no name filter.
            keywordViewModel.keyword.set("");
        }

        @Override
        public final void onSearch() {
            // Leaves editing mode before searching.
            searchViewModel.editing.set(false);
            //隐藏键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden only when some view has focus, since that view's window token
            // is needed.
            if (getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            //执行搜索
            //网络请求
            boolean searchSameContent = 1 == 1;
            // As with refresh, this always resets hasMore, so every search sends a request.
            if (searchSameContent) {
                hasMore = true;
            }

            if (!hasMore) {
                binding.recyclerView.finishLoad(false);
            } else {
                // A search starts again from page 1, so its results replace the list and later
                // load-mores continue from there.
                pageNo = 1;
                MedicalExpertQO medicalExpertQO = new MedicalExpertQO();
                medicalExpertQO.setUnitId(null);
                medicalExpertQO.setResultType(BaseQO.RESULT_TYPE_LIST);
                medicalExpertQO.setPageNo(pageNo);
                medicalExpertQO.setPageSize(pageSize);

                if (!TextUtils.isEmpty(keywordViewModel.keyword.get())) {
                    medicalExpertQO.setName(keywordViewModel.keyword.get());
                    medicalExpertQO.setNameLike(true);
                }
                // Same endpoint and query shape as refresh; only the trigger differs.
                PostEngine.requestObject(ExpertApi.QUERY_EXPERTS, medicalExpertQO, new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO jsonResultO) {
                        // Same handling as the refresh response: hasMore follows the page size and
                        // null experts are dropped.
                        List<MedicalExpert> medicalExperts = jsonResultO.getList(MedicalExpert.class);
                        hasMore = medicalExperts != null && medicalExperts.size() >= pageSize;
                        binding.recyclerView.finishLoad(hasMore);
                        List<ExpertItemViewModel> expertItemViewModels = new ArrayList<>();
                        if (medicalExperts != null) {
                            ExpertItemViewModel expertItemViewModel;
                            for (MedicalExpert medicalExpert : medicalExperts) {
                                expertItemViewModel = null;
                                if (medicalExpert != null) {
                                    expertItemViewModel = new ExpertItemViewModel();
                                    expertItemViewModel.headImage.set(ExpertItemViewModel.getHeadImageUrl(medicalExpert));
                                    expertItemViewModel.id.set(medicalExpert.getId());
                                    expertItemViewModel.name.set(medicalExpert.getUser().getBaseInfo().getName());
                                    expertItemViewModel.title.set(medicalExpert.getTitle());
                                    expertItemViewModel.office.set(medicalExpert.getAdministrativeOfficeName());
                                    expertItemViewModel.hospital.set(medicalExpert.getHospitalName());
                                }
                                if (expertItemViewModel != null) {
                                    expertItemViewModels.add(expertItemViewModel);
                                }
                            }
                        }
                        // For a search pageNo was set to 1, so this normally replaces the list and
                        // picks scrollPosition 0 or -1.
                        if (pageNo > 1) {
                            adapter.addData(expertItemViewModels);
                        } else {
                            //清理数据
                            adapter.setData(expertItemViewModels);
                            if (medicalExperts != null && medicalExperts.size() > 0) {
                                //回滚到顶端
                                scrollPosition = 0;
                            }else{
                                //点击搜索后 搜索结果无内容,则定位索引重置
                                scrollPosition = -1;
                            }
                        }
                    }

                    @Override
                    public void onFailed(JSONResultO jsonResultO) {
                        // A failure keeps the current rows and leaves pageNo at 1.
                        ToastUtil.show(ExpertActivity.this, jsonResultO.getMessage());
                        binding.recyclerView.loadFailed();
                    }
                });
            }
        }

        @Override
        public final void onExpertClick(ExpertItemViewModel expertItemViewModel) {
            Intent intent = new Intent(ExpertActivity.this, ExpertDetailActivity.class);
            // Only the expert id is passed; the detail screen receives it under the expert_id
            // extra.
            intent.putExtra("expert_id", expertItemViewModel.id.get());
            startActivity(intent);
        }
    }
}
