package com.calvera.membership.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.model.organization.entity.Organization;
import com.calvera.baselibrary.view.RoundImageView;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;
import com.calvera.membership.R;

public class OrganizationAdapter extends IAdapter {
    private Context context;

    public OrganizationAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return IViewHolder.create(this.context, parent, R.layout.item_org);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        IViewHolder holder = (IViewHolder) viewHolder;
        Organization organization = (Organization)getItem(position);
        TextView hospitalName = (TextView)holder.getView(R.id.tv_hospital_name);
        // The name is read without a guard, so the item at this position must not be null.
        hospitalName.setText(organization.getName());

        RoundImageView ivHead = (RoundImageView)holder.getView(R.id.iv_head);

        String logoUrl = null;

        // Any failure along the images, first image, spec map chain leaves logoUrl null.
        try{
            logoUrl = organization.getImages().get(0).getSpecImageMap().get("default");
        }catch (Exception e){
        }

        // Null and empty both fall back; for example a "default" entry of "" still gets the
        // launcher icon.
        if (TextUtils.isEmpty(logoUrl)){
            logoUrl = "drawable://" + R.drawable.ic_launcher;
        }

        ImageLoader.init();
        ImageLoader.displayImage(logoUrl,ivHead);
    }
}
