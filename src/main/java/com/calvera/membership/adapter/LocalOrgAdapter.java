/*
 * Fills each local organization row with a logo, a name and a member-count label, all read from
 * the Organization at that position. Each read has its own try, so a failure in one keeps the
 * others and falls back to a default.
 */
package com.calvera.membership.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.model.organization.entity.Organization;
import com.calvera.baselibrary.view.RoundImageView;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;
import com.calvera.membership.R;

/**
 * 本地学术团体
 */

public class LocalOrgAdapter extends IAdapter {
    
    private Context context;

    public LocalOrgAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return IViewHolder.create(context, parent, R.layout.item_list_org_local);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        IViewHolder holder = (IViewHolder) viewHolder;

        RoundImageView imgTitle = (RoundImageView) holder.getView(R.id.img_org_item_title);
        TextView tvTitle = (TextView) holder.getView(R.id.tv_org_item_title);
        TextView tvNum = (TextView) holder.getView(R.id.tv_org_item_member_num);

        Organization organization = (Organization) getItem(position);

        // The URL is the "default" entry of the first image's spec map. A null or empty image list
        // or a missing map leaves url null, and that null is passed to the loader.
        String url = null;
        try {
            url = organization.getImages().get(0).getSpecImageMap().get("default");
        }catch (Exception e){
        }

        ImageLoader.init();
        ImageLoader.displayImage(url,imgTitle);

        // "未知" is kept only when getName throws; a name that is simply null is set as it is.
        String title = "未知";
        try {
            title = organization.getName();
        }catch (Exception e){
        }
        tvTitle.setText(title);

        // The count stays 0 if reading it throws, for example on a null item, so the label then
        // reads "成员数：0".
        int num = 0;
        try {
            num = organization.getMemberNum();
        }catch (Exception e){
        }
        tvNum.setText("成员数："+ num);
    }
}
