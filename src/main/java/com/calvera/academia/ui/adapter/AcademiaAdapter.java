/*
 * Binds event rows showing the title, the sponsor and a date range built from the base info's
 * begin and end dates.
 */
package com.calvera.academia.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvera.academia.R;
import com.calvera.academia.model.entity.Academia;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;

import java.text.SimpleDateFormat;

/**
 * 活动列表：标题、主办单位与举办时间
 */
public class AcademiaAdapter extends IAdapter<Academia> {

    private final Context context;

    public AcademiaAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return IViewHolder.create(context, parent, R.layout.academia_item_list);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        IViewHolder h = (IViewHolder) holder;
        // Expects a non-null event at every position; a missing base info leaves title and sponsor
        // empty.
        Academia.BaseInfo info = getItem(position).getBaseInfo();
        // Dates print as year-month-day in the default time zone, joined by "~".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String date = "";
        // The range is shown only when both dates exist; otherwise the date view gets an empty
        // string.
        if (info != null && info.getBeginDate() != null && info.getEndDate() != null) {
            date = format.format(info.getBeginDate()) + "~" + format.format(info.getEndDate());
        }
        ((TextView) h.getView(R.id.academia_item_title)).setText(info == null ? null : info.getTitle());
        ((TextView) h.getView(R.id.academia_item_sponsor)).setText(info == null ? null : info.getSponsor());
        ((TextView) h.getView(R.id.academia_item_date)).setText(date);
    }
}
