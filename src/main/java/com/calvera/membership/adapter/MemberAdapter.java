/*
 * Binds members to rows showing the name and a hospital-and-department line. setList replaces the
 * rows and appendList adds a page, both through the base adapter's data methods.
 */
package com.calvera.membership.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baselibrary.base.BASEAdapter;
import com.calvera.baselibrary.model.user.entity.MedicalWorker;
import com.calvera.membership.R;
import com.calvera.membership.model.entity.Member;

import java.util.List;

/**
 * 会员列表（姓名、医院与科室）
 */
public class MemberAdapter extends BASEAdapter<Member> {

    private final Context context;

    public MemberAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces all rows through the base adapter's setData.
     */
    public void setList(List<Member> list) {
        setData(list);
    }

    /**
     * Adds a page to the end through the base adapter's addData.
     */
    public void appendList(List<Member> list) {
        addData(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_member, parent, false);
        }
        Member member = data.get(position);
        MedicalWorker user = member.getUser();
        ((TextView) convertView.findViewById(R.id.tv_member_name)).setText(member.getMemberName());
        // Example: hospital "A" with department "B" gives "A B"; no hospital with department "B"
        // gives " B", trimmed to "B"; a member with no user gives an empty line.
        String info = "";
        if (user != null) {
            info = (user.getHospitalName() == null ? "" : user.getHospitalName())
                    + (user.getAdministrativeOfficeName() == null ? "" : " " + user.getAdministrativeOfficeName());
        }
        ((TextView) convertView.findViewById(R.id.tv_member_info)).setText(info.trim());
        return convertView;
    }
}
