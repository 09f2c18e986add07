/*
 * Lists academia entries page by page for the search activity. The inherited paging logic posts
 * the query from buildQuery to /academia/query, converts each page with parseList and shows the
 * entries through the adapter. Tapping an item opens AcademiaDetailActivity with only the entry
 * id.
 */
package com.calvera.academia.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.calvera.academia.model.entity.Academia;
import com.calvera.academia.model.qo.AcademiaQO;
import com.calvera.academia.ui.activity.AcademiaDetailActivity;
import com.calvera.academia.ui.adapter.AcademiaAdapter;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.base.fragment.BaseDataPageViewFragment;

import java.util.List;

/**
 * 动态列表
 */
public class AcademiaListFragment extends BaseDataPageViewFragment {

    @Override
    public BaseQO buildQuery(String key) {
        AcademiaQO qo = new AcademiaQO();
        // A null or empty key leaves the title filter unset; otherwise the key becomes the title
        // with titleLike enabled.
        if (!TextUtils.isEmpty(key)) {
            qo.setTitle(key);
            qo.setTitleLike(true);
        }
        qo.setFetchImages(true);
        // Only these properties, plus the images requested above, are asked for, so list items
        // carry no intro or fee fields.
        qo.setProjectionProperties(new String[]{"id", "baseInfo.title", "baseInfo.sponsor", "baseInfo.beginDate", "baseInfo.endDate", "baseInfo.createDate"});
        return qo;
    }

    @Override
    public String getRequestUrl() {
        return "/academia/query";
    }

    @Override
    public void onItemClick(int viewId, Object data) {
        final Academia academia = (Academia) data;

        openDetail(academia);
    }

    public void openDetail(Academia academia) {
        Intent intent = new Intent(getContext(), AcademiaDetailActivity.class);
        // Only the id is passed, under the key academia_id.
        intent.putExtra("academia_id", academia.getId());
        startActivity(intent);
    }

    @Override
    public List<Academia> parseList(PaginationO paginationO) {
        return paginationO.getList(Academia.class);
    }

    @NonNull
    @Override
    public Object createAdapter() {
        if (adapter == null) {
            adapter = new AcademiaAdapter(getContext());
        }
        // The adapter is created once and the same instance is returned on later calls.
        return adapter;
    }
}
