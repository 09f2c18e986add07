/*
 * Gives the certificate list screens a shared base that handles paging and display. When the view
 * is created, it wires the RecyclerView to an adapter from the subclass, adds a divider and item
 * clicks, reports the current keywords to the listener, and requests page 1. requestPage posts the
 * subclass's query to the subclass's URL through a PaginationCallback. The hasMore flag gates
 * later pages and is reset whenever page 1 is requested. Subclasses supply the hint, the query,
 * the URL, item extraction, click handling and the adapter.
 */
package com.calvera.certificate.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.calvera.baseresource.view.recyclerview.IRecyclerView;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.certificate.R;

import app.support.widget.view.recycler.listener.OnItemClickListener;
import app.core.module.list.callback.OnPullActionListener;
import app.core.module.list.callback.PaginationCallback;

import java.util.List;

/**
 * @describe 列表，处理分页和列表显示。
 */
public abstract class CertificateListFragment<T> extends BaseLogicFragment {

    /**
     * Created only once, in onViewCreated, and reused if the view is rebuilt.
     */
    public IAdapter<T> adapter;
    public IRecyclerView recyclerView;

    /**
     * While false, a request for any page other than 1 only turns off load-more and sends nothing.
     */
    public boolean hasMore = true;
    public TextView hintView;

    /**
     * Page number of the last request actually sent.
     */
    public int pageNo;
    /**
     * Sent with every query built by requestPage; it stays null until something assigns it.
     */
    public String keywords;
    public KeywordsListener keywordsListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host becomes the listener only if it implements KeywordsListener. Otherwise the
            // ClassCastException is caught and any listener set earlier through the setter is
            // kept.
            keywordsListener = (KeywordsListener) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setKeywordsListener(KeywordsListener keywordsListener) {
        this.keywordsListener = keywordsListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent.
        View contentView = inflater.inflate(R.layout.fragment_certificate_list, null);
        recyclerView = contentView.findViewById(R.id.cert_list);
        hintView = contentView.findViewById(R.id.cert_tv_list);
        hintView.setText(createSearchHint());
        recyclerView.setOnDataItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter p, View v, int position) {
                // Maps the clicked position to its item through the adapter and hands it to the
                // subclass.
                T t = adapter.getItem(position);
                CertificateListFragment.this.onItemClick(t);
            }
        });
        // Divider colour and thickness come from resources, and the dimension is truncated to
        // whole pixels.
        recyclerView.setDivider(ContextCompat.getColor(getContext(), R.color.line_normal_color), (int) getResources().getDimension(R.dimen.line_normal_height));
        return contentView;
    }

    /**
     * 提示信息
     *
     * @return 提示信息
     */
    public abstract SpannableString createSearchHint();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keeping an existing adapter means its items survive when the fragment's view is
        // recreated.
        if (adapter == null) {
            adapter = createAdapter();
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setOnPullActionListener(new OnPullActionListener(this));
        // Load-more starts out matching the current hasMore value.
        recyclerView.setLoadMoreEnabled(hasMore);

        // The listener learns the current keywords before the first load starts.
        if (keywordsListener != null) {
            keywordsListener.onKeywordsChanged(keywords);
        }
        // Every new view reloads from page 1, so hasMore is reset.
        requestPage(this, 1);
    }

    public abstract List<T> extractItems(PaginationO paginationO);

    public abstract BaseQO createQuery(int pageNo, String keywords);

    public abstract String getQueryUrl();

    public abstract void onItemClick(T t);

    @NonNull
    public abstract IAdapter<T> createAdapter();


    /**
     * 查询数据
     */
    public static void requestPage(CertificateListFragment certificateListFragment, int pageNo) {
        // For example, requestPage(f, 1) sets hasMore to true, records page 1 and posts.
        // requestPage(f, 3) with hasMore false disables load-more and returns, leaving pageNo
        // unchanged.
        if (pageNo == 1) {
            certificateListFragment.hasMore = true;
        }
        if (!certificateListFragment.hasMore) {
            certificateListFragment.recyclerView.setLoadMoreEnabled(false);
            return;
        }
        // The page number is recorded before the request goes out.
        certificateListFragment.pageNo = pageNo;

        PostEngine.requestObject(certificateListFragment.getQueryUrl(),
                certificateListFragment.createQuery(pageNo, certificateListFragment.keywords),
                new PaginationCallback(certificateListFragment));
    }

    /**
     * 接口定义
     */
    public interface KeywordsListener {

        /**
         * Receives the fragment's keywords each time its view is created.
         */
        void onKeywordsChanged(String keywords);
    }

}
