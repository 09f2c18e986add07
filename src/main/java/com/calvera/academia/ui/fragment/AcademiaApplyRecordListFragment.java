/*
 * Shows a paged list of apply records for one academia entry. BaseDataPageViewFragment requests
 * getRequestUrl with the query from buildQuery, turns each page into records through parseList and
 * displays them with the adapter from createAdapter. The academia id is read from the fragment
 * arguments on attach, and the host activity is closed when the id is missing.
 */
package com.calvera.academia.ui.fragment;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.calvera.academia.model.entity.AcademiaApplyRecord;
import com.calvera.academia.model.qo.AcademiaApplyRecordQO;
import com.calvera.academia.ui.adapter.AcademiaApplyRecordAdapter;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.base.fragment.BaseDataPageViewFragment;

import com.calvera.baselibrary.tools.ToastUtil;

import java.util.List;

/**
 * 活动报名记录列表
 *
 */
public class AcademiaApplyRecordListFragment extends BaseDataPageViewFragment {

    public String academiaId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If there are no arguments, getArguments() returns null; the resulting exception is
        // swallowed and academiaId stays null, which the emptiness check below catches.
        try {
            academiaId = getArguments().getString("academia_id");
        } catch (Exception ignored){}
        if (TextUtils.isEmpty(academiaId)) {
            ToastUtil.show(mContext, "未获取到活动id");
            // When the id is null or empty, the host activity is finished right away, so no list
            // is ever requested without an id.
            getActivity().finish();
        }
    }

    @Override
    public BaseQO buildQuery(String key) {
        AcademiaApplyRecordQO qo = new AcademiaApplyRecordQO();
        // The search key is ignored; every query filters only by the academia id read in onAttach.
        qo.setAcademiaId(academiaId);
        return qo;
    }

    @Override
    public String getRequestUrl() {
        return "/academia/apply/query";
    }

    @Override
    public void onItemClick(int viewId, Object data) {
        // data must be an AcademiaApplyRecord, otherwise the cast throws ClassCastException.
        final AcademiaApplyRecord record = (AcademiaApplyRecord) data;
        onRecordClick();
    }

    @Override
    public List<AcademiaApplyRecord> parseList(PaginationO paginationO) {
        return paginationO.getList(AcademiaApplyRecord.class);
    }

    @NonNull
    @Override
    public Object createAdapter() {
        // The adapter is created on the first call and the same instance is returned on later
        // calls.
        if (adapter == null) {
            adapter = new AcademiaApplyRecordAdapter(getContext());
        }
        return adapter;
    }

    /**
     * Empty by default; a subclass can override it to react when a record is tapped.
     */
    public void onRecordClick() {
    }
}
