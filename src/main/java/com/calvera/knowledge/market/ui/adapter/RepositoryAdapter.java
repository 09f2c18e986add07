/*
 * Shows each KBRepository as one centred TextView holding its name. The list is stored as given
 * and is not copied, so later changes by the caller show only after the adapter is notified or set
 * again.
 */
package com.calvera.knowledge.market.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvera.baselibrary.model.knowledge.entity.lesson.KBRepository;

import java.util.List;

/**
 * 课程分组条的每一项：分组名
 */
public class RepositoryAdapter extends BaseAdapter {

    private final Context context;
    private final List<KBRepository> repositories;

    public RepositoryAdapter(Context context, List<KBRepository> repositories) {
        this.context = context;
        this.repositories = repositories;
    }

    @Override
    public int getCount() {
        return repositories.size();
    }

    @Override
    public Object getItem(int position) {
        return repositories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView == null ? new TextView(context) : (TextView) convertView;
        // The padding is 12dp in pixels at the sides and half that above and below, so a density
        // of 2.0 gives 24px and 12px. It is applied on every bind, so recycled views look the
        // same.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        view.setGravity(Gravity.CENTER);
        view.setText(repositories.get(position).getName());
        return view;
    }
}
