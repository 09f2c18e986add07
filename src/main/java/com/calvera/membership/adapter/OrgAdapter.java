/*
 * Lists organisations by name on a plain BaseAdapter, keeping its own list field instead of a
 * base-class one.
 */
package com.calvera.membership.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvera.baselibrary.model.organization.entity.Organization;
import com.calvera.membership.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 组织列表（名称）。setData 保留传入的列表，addData 向它追加。
 */
public class OrgAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Starts empty so getCount is 0 before any setData.
     */
    private List<Organization> data = new ArrayList<>();

    public OrgAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Organization> list) {
        // A null list is replaced by a new empty one, so getCount and addData never meet null.
        data = list == null ? new ArrayList<Organization>() : list;
        notifyDataSetChanged();
    }

    public void addData(List<Organization> list) {
        if (list != null) {
            // A null page is skipped, but observers are still notified.
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, not the organisation id, so ids shift whenever the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_org_name, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_org_name)).setText(data.get(position).getName());
        return convertView;
    }
}
