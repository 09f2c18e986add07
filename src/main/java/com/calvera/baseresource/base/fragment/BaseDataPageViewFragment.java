/*
 * Base fragment for a paged list fetched from the server, with pull-to-refresh, load-more and
 * keyword search. Subclasses supply the request url, query object, list parsing, adapter and an
 * optional header. load builds the query for one page and posts it. On reply it replaces or
 * appends the adapter data and records the page number and whether that page was the last. The
 * loading and lastPage flags keep load-more from overlapping requests or running past the end, and
 * replies that arrive after the fragment is detached are ignored.
 */
package com.calvera.baseresource.base.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.R;
import com.calvera.baseresource.view.recyclerview.IRecyclerView;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;

import java.util.List;

import app.support.widget.view.recycler.listener.OnItemClickListener;

/**
 * 分页列表：下拉刷新、加载更多、关键字搜索。
 */
public abstract class BaseDataPageViewFragment extends BaseDataFragment implements View.OnClickListener {

    /**
     * Used only when buildQuery leaves the page size unset.
     */
    public static final int PAGE_SIZE = 10;

    protected Context context;
    protected Context mContext;
    /**
     * Held as Object and cast to IAdapter wherever it is used, so createAdapter must return an
     * IAdapter.
     */
    protected Object adapter;
    protected IRecyclerView recyclerView;
    protected EditText searchInput;
    protected TextView emptyView;
    protected String keyword;
    protected String searchKey;
    /**
     * Number of the last page loaded successfully, counting from 1.
     */
    protected int pageNo = 1;

    /**
     * True while a request is in flight. It blocks loadMore only, not reload.
     */
    private boolean loading;
    /**
     * Set from the last reply. reload does not clear it, and the next reply overwrites it.
     */
    private boolean lastPage;
    private ProgressDialog progressDialog;

    // ---- 请求地址
    protected String getRequestUrl() {
        return null;
    }

    // ---- 查询对象
    protected BaseQO buildQuery(String keyword) {
        return new BaseQO();
    }

    // ---- 解析
    protected List<?> parseList(PaginationO paginationO) {
        return paginationO.getList();
    }

    // ---- 适配器
    @NonNull
    protected Object createAdapter() {
        // Returns the field as it stands, and onCreateView calls this before assigning the field.
        return adapter;
    }

    // ---- 点击
    protected void onItemClick(int position, Object data) {
    }

    protected View createHeaderView(LayoutInflater inflater) {
        return null;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // Both fields hold the same attached context.
        this.mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_fragment_data_page, container, false);
        searchInput = view.findViewById(R.id.base_edt_search);
        emptyView = view.findViewById(R.id.base_tv_empty);
        recyclerView = view.findViewById(R.id.base_recycler);
        view.findViewById(R.id.base_tv_search).setOnClickListener(this);
        View header = createHeaderView(inflater);
        // An optional header goes into the layout's own container above the list.
        if (header != null) {
            ((LinearLayout) view.findViewById(R.id.base_header_container)).addView(header);
        }
        adapter = createAdapter();
        // The cast requires the created adapter to implement IAdapter.
        recyclerView.setAdapter((IAdapter) adapter);
        recyclerView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        recyclerView.setOnLoadMoreListener(new IRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        recyclerView.setOnDataItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter a, View v, int position) {
                // The clicked position is passed straight to the adapter's getItem.
                BaseDataPageViewFragment.this.onItemClick(position, ((IAdapter) adapter).getItem(position));
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first page loads as soon as the view exists.
        reload();
    }

    @Override
    public void search(String keyword) {
        this.keyword = keyword;
        this.searchKey = keyword;
        // Before the view exists only the keyword is stored, and the first load in onViewCreated
        // then uses it.
        if (recyclerView != null) {
            reload();
        }
    }

    /**
     * 从第一页重新加载
     */
    public void reload() {
        // Needs the view to exist, because recyclerView is used directly.
        recyclerView.setRefreshing(true);
        load(1);
    }

    /**
     * 加载下一页
     */
    public void loadMore() {
        // For example, after page 2 loaded and was not the last, this requests page 3. It is
        // ignored while a request is running or after the last page.
        if (!loading && !lastPage) {
            load(pageNo + 1);
        }
    }

    private void load(final int page) {
        BaseQO qo = buildQuery(keyword);
        // Defaults fill only what buildQuery left null, so subclasses can choose their own result
        // type or page size.
        if (qo.getResultType() == null) {
            qo.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        }
        if (qo.getPageSize() == null) {
            qo.setPageSize(PAGE_SIZE);
        }
        // Page number is always set here, overriding anything buildQuery put in.
        qo.setPageNo(page);
        loading = true;
        PostEngine.requestObject(getRequestUrl(), qo, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                // Cleared before the isAdded check so a reply arriving after detach does not leave
                // loading stuck at true.
                loading = false;
                if (!isAdded()) {
                    return;
                }
                recyclerView.setRefreshing(false);
                PaginationO pagination = jsonResultO.getObject(PaginationO.class);
                List list = pagination == null ? null : parseList(pagination);
                IAdapter iAdapter = (IAdapter) adapter;
                // Page 1 replaces the data, and later pages append to it.
                if (page == 1) {
                    iAdapter.setData(list);
                } else {
                    iAdapter.addData(list);
                }
                pageNo = page;
                // A missing pagination counts as the last page, which stops further load-more.
                lastPage = pagination == null || pagination.isLastPage();
                // The empty view depends on the adapter's total count after the update, not on
                // this page alone.
                emptyView.setVisibility(iAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailed(JSONResultO jsonResultO) {
                loading = false;
                if (!isAdded()) {
                    return;
                }
                recyclerView.setRefreshing(false);
                // On failure pageNo and lastPage stay unchanged, so the next load-more asks for
                // the same page again.
                showToast(jsonResultO.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.base_tv_search) {
            // The trimmed box text, which may be empty, goes through search and reloads from page
            // 1.
            search(searchInput.getText().toString().trim());
        }
    }

    public void showToast(CharSequence msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public void showLoading(String msg) {
        if (progressDialog == null) {
            // Created once with the attached context and reused, with the message updated on every
            // call.
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
