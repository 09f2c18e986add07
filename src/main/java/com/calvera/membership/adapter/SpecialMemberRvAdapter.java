/*
 * Binds recommended members to rows with name, hospital, a question button, a chat label with
 * online state and a head image with fallbacks. Binding stores the member's MedicalWorker in both
 * buttons' tags. onClick reads it back and requires a login through isLoggedIn. It then either
 * opens the doctor detail route or, for chat, compares the doctor with the logged-in user. The two
 * tinted icons are built on the first bind and reused for every row.
 */
package com.calvera.membership.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baselibrary.account.LoginUtils;
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.model.user.entity.MedicalWorker;
import com.calvera.baselibrary.tools.ToastUtil;
import com.calvera.baselibrary.view.RoundImageView;
import com.calvera.baseresource.AppConstants;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;
import com.calvera.membership.R;
import com.calvera.membership.model.entity.Member;
import mrouter.core.Router;

/**
 * This adapter is the click listener for both buttons on every row. The clicked doctor is
 * carried in each view's tag.
 * @describe 专家推荐
 */

public class SpecialMemberRvAdapter extends IAdapter implements View.OnClickListener {

    private Context context;

    public SpecialMemberRvAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return IViewHolder.create(this.context, parent, R.layout.item_list_special_member);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        IViewHolder holder = (IViewHolder) viewHolder;

        RoundImageView imgHead = (RoundImageView) holder.getView(R.id.img_member_special_head);
        TextView tvName = (TextView) holder.getView(R.id.tv_member_special_name);
        TextView tvAddress = (TextView) holder.getView(R.id.tv_member_special_address);
        TextView tvQuestion = (TextView) holder.getView(R.id.tv_member_special_question);
        TextView tvChat = (TextView) holder.getView(R.id.tv_member_special_chat);

        Member member = (Member) getItem(position);

        // The name is set without a null check, so every item must be non-null.
        tvName.setText(member.getMemberName());

        if (member.getUser() != null) {
            MedicalWorker medicalWorker = member.getUser();

            tvAddress.setText(medicalWorker.getHospitalName());

            // The MedicalWorker is stored as the tag so the shared onClick can tell which row was
            // tapped. Rows without a user get their tags cleared, so a recycled row's taps do nothing.
            tvQuestion.setTag(medicalWorker);
            tvChat.setTag(medicalWorker);

            // Listeners are attached only in this branch; a recycled row that later has no user
            // keeps its listener, which finds the null tag and returns.
            tvQuestion.setOnClickListener(this);
            tvChat.setOnClickListener(this);

        } else {
            tvQuestion.setTag(null);
            tvChat.setTag(null);
        }
        // The chat label is hidden on every bind, though its text and icon are still updated
        // below.
        tvChat.setVisibility(View.GONE);
        // Created on the first bind and shared by all rows; the bounds use the chat view's height
        // at that moment.
        if (messageDrawable == null) {
            messageDrawable = tintDrawable(context, R.drawable.ic_member_message, R.color.colorPrimary);
            messageDrawable.setBounds(0, 0, tvChat.getHeight(), tvChat.getHeight());
        }
        tvChat.setCompoundDrawablesWithIntrinsicBounds(null, null, messageDrawable, null);

        if (editDrawable == null) {
            // The edit icon also takes its bounds from the chat view's height, not the question
            // view's.
            editDrawable = tintDrawable(context, R.drawable.ic_member_edit, R.color.colorPrimary);
            editDrawable.setBounds(0, 0, tvChat.getHeight(), tvChat.getHeight());
        }
        tvQuestion.setCompoundDrawablesWithIntrinsicBounds(editDrawable, null, null, null);

        //显示医生头像
        String imgHeadUrl = null;
        // Read again outside the user branch; when it is null the lookups below throw and are
        // caught.
        MedicalWorker medicalWorker = member.getUser();

        ImageLoader.init();
        try {
            if (!TextUtils.isEmpty(medicalWorker.getBaseInfo().getHeadImage().getSpecImageMap().get("default"))) {
                imgHeadUrl = (medicalWorker.getBaseInfo().getHeadImage().getSpecImageMap().get("default"));
            }
        } catch (Exception e) {
        }
        // Fallback order: a non-empty head image URL, else a "male" or "female" avatar by gender,
        // else the default avatar. A null user or base info throws here and also ends on the
        // default avatar.
        try {
            if (TextUtils.isEmpty(imgHeadUrl)) {
                imgHeadUrl = "drawable://" + R.drawable.photo_account_head_default;
                if (TextUtils.equals(medicalWorker.getBaseInfo().getGender(), "male")) {
                    imgHeadUrl = "drawable://" + R.drawable.photo_account_head_male;
                } else if (TextUtils.equals(medicalWorker.getBaseInfo().getGender(), "female")) {
                    imgHeadUrl = "drawable://" + R.drawable.photo_account_head_female;
                }
            }
        } catch (Exception e) {
            imgHeadUrl = "drawable://" + R.drawable.photo_account_head_default;
        }
        ImageLoader.displayImage(imgHeadUrl, imgHead);
        //显示医生在线状态
        // Offline is the default label. Only a readable status that reports online switches it.
        tvChat.setText("离线");
        try {
            if (medicalWorker.getStatus().getOnlineStatus()) {
                tvChat.setText("在线");
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        int tvID = v.getId();
        // Together with the type check below, a click on a view without a MedicalWorker tag does
        // nothing.
        if(v.getTag() == null){
            return;
        }
        if(!(v.getTag()instanceof MedicalWorker)){
            return;
        }
        final MedicalWorker medicalWorker = (MedicalWorker)v.getTag();
        if(tvID == R.id.tv_member_special_question)//预约问诊
        {
            // Without a login the login route opens and the click ends there.
            if (!isLoggedIn())
            {
                Router.getInstance().open(AppConstants.LOGIN, null);
                return;
            }

            if(v.getTag() != null){
                // The doctor's id goes in the doctor_id query parameter of the DOCTOR_DETAIL
                // route.
                Router.getInstance().open(AppConstants.DOCTOR_DETAIL+"?doctor_id="+medicalWorker.getId(), null);
            }
        }else if(tvID == R.id.tv_member_special_chat)//发起会话
        {
            if (!isLoggedIn())
            {
                Router.getInstance().open(AppConstants.LOGIN, null);
                return;
            }
            // When the doctor is the logged-in user the method returns; the toast shows only if
            // reading the login user or its id throws.
            try {
                String userId = LoginUtils.getLoginUser(context).getId();
                //判断专家是否为当前用户本人
                if (TextUtils.equals(medicalWorker.getId(), userId)) {
                    return;
                }
            }catch (Exception e){
                ToastUtil.show(context,"对不起！\n当前专家还未注册，您可以先咨询其他专家!");
            }
        }
    }

    /**
     * 判断用户是否登录
     */
    private boolean isLoggedIn() {
        // A null or empty stored user id counts as not logged in.
        return !TextUtils.isEmpty(LoginUtils.getUserId(context));
    }

    /**
     * Tinted icons cached for all rows; null until the first bind creates them.
     */
    private Drawable messageDrawable;
    private Drawable editDrawable;
}
