/*
 * Binds sign-up rows with the applicant name and the sign-up time, formatted to the minute in the
 * default time zone.
 */
package com.calvera.academia.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvera.academia.R;
import com.calvera.academia.model.entity.AcademiaApplyRecord;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;

import java.text.SimpleDateFormat;

/**
 * 活动报名记录：报名人与报名时间
 */
public class AcademiaApplyRecordAdapter extends IAdapter<AcademiaApplyRecord> {

    private final Context context;

    public AcademiaApplyRecordAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return IViewHolder.create(context, parent, R.layout.academia_item_apply_record);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        IViewHolder h = (IViewHolder) holder;
        // Expects a non-null record at every position.
        AcademiaApplyRecord record = getItem(position);
        ((TextView) h.getView(R.id.academia_apply_record_name)).setText(record.getUserName());
        ((TextView) h.getView(R.id.academia_apply_record_date)).setText(record.getCreateDate() == null ? ""
                : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(record.getCreateDate()));
    }
}
