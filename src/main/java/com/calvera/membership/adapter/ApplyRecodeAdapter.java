/*
 * Binds each join-application record to a row: the creation date as year-month-day text and, for
 * four known status codes, a label and an icon. Rows are inflated through IViewHolder, views are
 * looked up by id on every bind, and the record comes from the base adapter's getItem.
 */
package com.calvera.membership.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;
import com.calvera.membership.R;
import com.calvera.membership.model.entity.OrgJoinApplyRecord;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 申请记录
 */
public class ApplyRecodeAdapter extends IAdapter {
    /**
     * Used only to inflate row layouts in onCreateViewHolder.
     */
    private Context context;
    private SimpleDateFormat dateFormat;
    /**
     * These view fields are reassigned on every bind, so they only refer to the row bound most
     * recently.
     */
    private TextView dateView;
    private TextView statusView;
    private ImageView statusIcon;

    public ApplyRecodeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return IViewHolder.create(this.context, parent, R.layout.item_member_apply_recode);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        IViewHolder holder = (IViewHolder) viewHolder;
        dateView = (TextView)holder.getView(R.id.tv_creatDate);
        statusView = (TextView)holder.getView(R.id.tv_stutas);
        statusIcon = (ImageView)holder.getView(R.id.iv_status);
        OrgJoinApplyRecord orgJoinApplyRecord = (OrgJoinApplyRecord)getItem(position);
        // A null item returns after the views are fetched but before any text is set, so the row
        // keeps whatever it showed before.
        if (orgJoinApplyRecord == null) {
            return;
        }
         dateFormat= new SimpleDateFormat("yyyy-MM-dd");
        Date date = orgJoinApplyRecord.getCreateDate();
        // A missing creation date sets null text, which shows an empty field.
        String strDate=null;
        if (date!=null)
        {
            strDate = dateFormat.format(date);
        }
        dateView.setText(strDate);
        // Each status has its own if rather than else-if, but the codes differ, so at most one
        // branch runs. A null status, or one matching none of the four, sets neither label nor
        // icon.
        String status= orgJoinApplyRecord.getCurrentStatus();
        if (status!=null)
        {
            if (status.equals("wait"))
            {
                statusView.setText("待审核");
                statusIcon.setImageResource(R.mipmap.ic_check);
            }
            if (status.equals("disapproved"))
            {
                statusView.setText("未通过");
                statusIcon.setImageResource(R.mipmap.ic_unpass);
            }
            if (status.equals("cancel"))
            {
                statusView.setText("已取消");
                statusIcon.setImageResource(R.mipmap.ic_unpay);
            }
            if (status.equals("approved"))
            {
                statusView.setText("已通过");
                statusIcon.setImageResource(R.mipmap.ic_pay);
            }
        }
    }
}
