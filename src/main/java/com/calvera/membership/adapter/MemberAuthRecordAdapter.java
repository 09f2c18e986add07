/*
 * Binds medical-worker auth application records to rows showing name, unit, creation time and a
 * status label. The label comes from statusText, which is package-visible so other classes in this
 * package can use the same mapping.
 */
package com.calvera.membership.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baselibrary.base.BASEAdapter;
import com.calvera.baselibrary.model.user.entity.MedicalWorkerAuthApplyRecord;
import com.calvera.membership.R;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 会员认证申请记录（申请人、单位、日期、审核状态）
 */
public class MemberAuthRecordAdapter extends BASEAdapter<MedicalWorkerAuthApplyRecord> {

    private final Context context;
    /**
     * One formatter serves every row this adapter binds, at minute precision as year-month-day
     * hour:minute.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public MemberAuthRecordAdapter(Context context) {
        this.context = context;
    }

    public void appendData(List<MedicalWorkerAuthApplyRecord> list) {
        addData(list);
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

    /**
     * Only "approved" and "disapproved" get their own labels; any other value, including null,
     * shows the pending label 待审核.
     */
    static String statusText(String status) {
        if ("approved".equals(status)) {
            return "已通过";
        } else if ("disapproved".equals(status)) {
            return "未通过";
        }
        return "待审核";
    }
}
