/*
 * Shows MedicalExpert rows in a RecyclerView using the item_expert layout, filling the avatar,
 * name, title, department, hospital and an online or offline status label and icon. Binding stores
 * each expert's user on the two status views as a tag. Tapping either view hands that user to the
 * UserSelectListener when someone is logged in, and opens the login route otherwise. The context
 * given to the constructor is used for inflating rows, reading colours and the login check.
 */
package com.calvera.expert.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvera.baselibrary.account.LoginUtils;
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.view.RoundImageView;
import com.calvera.baseresource.AppConstants;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;
import com.calvera.certificate.R;
import com.calvera.expert.model.entity.MedicalExpert;
import mrouter.core.Router;

/**
 * 专家列表adapter
 */

public class ExpertSearchAdapter extends IAdapter<MedicalExpert> implements View.OnClickListener{

    /**
     * 上下文对象
     */
    private Context   context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        IViewHolder iViewHolder = (IViewHolder) viewHolder;
        RoundImageView expertHeadIconImg = (RoundImageView) iViewHolder.getView(R.id.mBIVExpertHeadIcon);
        TextView expertNameText = (TextView) iViewHolder.getView(R.id.mTVExpertName);
        TextView expertPositionText = (TextView) iViewHolder.getView(R.id.mTVExpertPosition);
        TextView expertSectionText = (TextView) iViewHolder.getView(R.id.mTVExpertDepartment);
        TextView expertHospitalText = (TextView) iViewHolder.getView(R.id.mTVExpertHospital);
        TextView statusText = (TextView) iViewHolder.getView(R.id.mTVExpertStatusText);
        ImageView statusImg = (ImageView) iViewHolder.getView(R.id.mTVExpertStatusImg);

        // The adapter itself is the click listener for both status views; onClick tells them apart
        // by view id.
        statusText.setOnClickListener(this);
        statusImg.setOnClickListener(this);


        final MedicalExpert expert = getItem(position);
        //设置头像信息
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The avatar URL starts from the head image's "default" entry; any null along the user,
        // base info and head image chain is swallowed and leaves url null.
        String url = null;
        try {
            if(!TextUtils.isEmpty(expert.getUser().getBaseInfo().getHeadImage().getSpecImageMap().get("default"))){
                url = expert.getUser().getBaseInfo().getHeadImage().getSpecImageMap().get("default");
            }
        }catch (Exception e){

        }

        try {
            if (TextUtils.isEmpty(url)) {
                url = "drawable://" + R.drawable.photo_account_head_default;
                //设置头像图标
                if (TextUtils.equals(expert.getUser().getBaseInfo().getGender(), "male")) {
                    url = "drawable://" + R.drawable.photo_account_head_male;
                } else if (TextUtils.equals(expert.getUser().getBaseInfo().getGender(), "female")) {
                    url = "drawable://" + R.drawable.photo_account_head_female;
                }
            }
        }catch (Exception e){
            url = "drawable://" + R.drawable.photo_account_head_default;
        }
        imageLoader.displayImage(url, expertHeadIconImg);
        //在线状态
        statusText.setVisibility(View.GONE);
        statusImg.setVisibility(View.GONE);

        MedicalExpert medicalExpert = getItem(position);
        //在线或者离线状态设置
        statusText.setText("离线");
        statusText.setTextColor(context.getResources().getColor(R.color.text_global_hint));
        statusImg.setImageResource(R.drawable.expert_lixian);

        try {
            if(medicalExpert.getUser().getStatus().getOnlineStatus()){
                statusText.setText("在线");
                statusText.setTextColor(context.getResources().getColor(R.color.expert_online_color_green));
                statusImg.setImageResource(R.drawable.expert_zaixian);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Only the text fields and the status views' user tags are guarded by this null check. The
        // image and status code above reads expert inside try blocks.
        if (expert != null) {
            //设置姓名
            expertNameText.setText(expert.getUser().getBaseInfo().getName());
            //设置职位
            expertPositionText.setText(expert.getTitle());
            //设置科室
            expertSectionText.setText(expert.getAdministrativeOfficeName());
            //设置医院
            expertHospitalText.setText(expert.getHospitalName());
            // onClick hands this user to the listener.
            statusText.setTag(expert.getUser());
            statusImg.setTag(expert.getUser());
        }
    }

    /**
     * 构造器
     *
     * @param context 上下文对象
     */
    public ExpertSearchAdapter(Context context) {
        super();
        // Kept for colour lookups while binding, for row inflation and for the login check in
        // onClick.
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same item_expert layout.
        return IViewHolder.create(context, parent, R.layout.item_expert);
    }

    /**
     * 点击事件监听
     *
     * @param view 点击视图
     */
    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.mTVExpertStatusText || id == R.id.mTVExpertStatusImg) {
            // Logged in means the stored login user has a non-empty id.
            boolean isLogin = !TextUtils.isEmpty(LoginUtils.getLoginUser(context).getId());
            if (isLogin) {
                // A null listener or an untagged view, as when the bound expert was null, makes
                // the tap do nothing.
                if (listener != null && view.getTag() != null) {
                    listener.onUserSelected((User) view.getTag());
                }
            } else {
                //到登录
                Router.getInstance().open(AppConstants.ROUTER_LOGIN,null);
            }
        }
    }


    /**
     * Public and set by the caller; onClick checks it for null before use.
     */
    public UserSelectListener listener;



    /**
     * 用户选择接口
     */
    public interface UserSelectListener {

        /**
         * 用户选择方法
         *
         * @param user 用户对象
         */
        void onUserSelected(User user);
    }
}
