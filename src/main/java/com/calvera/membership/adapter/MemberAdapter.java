package com.calvera.membership.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvera.baselibrary.model.user.entity.MedicalWorker;
import com.calvera.membership.R;
import com.calvera.membership.model.entity.Member;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员列表（姓名、医院与科室）
 */
public class MemberAdapter extends BaseAdapter {

    private final Context context;
    private final List<Member> data = new ArrayList<>();

    public MemberAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Member> list) {
        data.clear();
        addData(list);
    }

    public void addData(List<Member> list) {
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setList(List<Member> list) {
        setData(list);
    }

    public void appendList(List<Member> list) {
        addData(list);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_member, parent, false);
        }
        Member member = data.get(position);
        MedicalWorker user = member.getUser();
        ((TextView) convertView.findViewById(R.id.tv_member_name)).setText(member.getMemberName());
        String info = "";
        if (user != null) {
            info = (user.getHospitalName() == null ? "" : user.getHospitalName())
                    + (user.getAdministrativeOfficeName() == null ? "" : " " + user.getAdministrativeOfficeName());
        }
        ((TextView) convertView.findViewById(R.id.tv_member_info)).setText(info.trim());
        return convertView;
    }
}
