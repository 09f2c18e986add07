package com.calvera.membership.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvera.baselibrary.model.user.entity.MedicalWorkerAuthApplyRecord;
import com.calvera.membership.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 会员认证申请记录（申请人、单位、日期、审核状态）
 */
public class MemberAuthRecordAdapter extends BaseAdapter {

    private final Context context;
    private final List<MedicalWorkerAuthApplyRecord> data = new ArrayList<>();
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public MemberAuthRecordAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<MedicalWorkerAuthApplyRecord> list) {
        data.clear();
        appendData(list);
    }

    public void appendData(List<MedicalWorkerAuthApplyRecord> list) {
        if (list != null) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_member_auth_record, parent, false);
        }
        MedicalWorkerAuthApplyRecord record = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_record_name)).setText(record.getName());
        ((TextView) convertView.findViewById(R.id.tv_record_unit)).setText(record.getUnitName());
        ((TextView) convertView.findViewById(R.id.tv_record_date)).setText(record.getCreateDate() == null ? "" : dateFormat.format(record.getCreateDate()));
        ((TextView) convertView.findViewById(R.id.tv_record_status)).setText(statusText(record.getStatus()));
        return convertView;
    }

    static String statusText(String status) {
        if ("approved".equals(status)) {
            return "已通过";
        } else if ("disapproved".equals(status)) {
            return "未通过";
        }
        return "待审核";
    }
}
