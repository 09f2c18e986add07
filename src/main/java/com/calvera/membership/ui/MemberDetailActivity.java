/*
 * Shows one membership application record that the record list passes in as a JSON string under
 * the "applyRecode" intent extra. onCreate binds the views and parses the extra into an
 * OrgJoinApplyRecord. Only when that yields a record does it fill in the apply date, a status
 * label and icon, and the applicant, organization and user fields. The pay button's listener acts
 * only for a user who is not logged in, whom it sends to the login flow.
 */
package com.calvera.membership.ui;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvera.baselibrary.account.LoginUtils;
import com.calvera.baselibrary.tools.json.JsonUtils;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.membership.R;
import com.calvera.membership.model.entity.OrgJoinApplyRecord;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 入会申请记录详情
 */

public class MemberDetailActivity extends BaseActivity {
    private Button btnPay;
    private TextView tvApplyDate;
    private TextView tvApplyState;
    private ImageView ivApplyState;
    private TextView tvUserName;
    private TextView tvOrgName;
    private TextView tvAdministrativeOfficeName;
    private TextView tvTitle;
    private TextView tvProfessionName;
    private SimpleDateFormat dateFormat;
    /**
     * Parsed from the intent extra; if parsing returns null, none of the views are filled in and
     * they keep their layout content.
     */
    private OrgJoinApplyRecord applyRecord;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_apply_recode_detail);
        btnPay=(Button)findViewById(R.id.btn_pay);
        tvApplyDate = (TextView)findViewById(R.id.tv_apply_date);
        tvApplyState = (TextView)findViewById(R.id.tv_apply_state);
        ivApplyState = (ImageView)findViewById(R.id.iv_apply_state);
        tvUserName = (TextView)findViewById(R.id.tv_user_name);
        tvOrgName = (TextView)findViewById(R.id.tv_org_name);
        tvAdministrativeOfficeName = (TextView)findViewById(R.id.tv_administrativeOffice_name);
        tvTitle = (TextView)findViewById(R.id.tv_title);
        tvProfessionName = (TextView)findViewById(R.id.tv_profession_name );
        /**入会记录*/
        applyRecord=JsonUtils.fromJson(getIntent().getStringExtra("applyRecode"), OrgJoinApplyRecord.class);
        /**填充入会记录*/
        if(applyRecord!=null){
            // Created only when there is a record to show. The pattern gives a four-digit year, a
            // two-digit month and a two-digit day joined by hyphens, with no time part.
            dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            /**申请日期*/
            Date createDate = applyRecord.getCreateDate();
            // A record without a create date leaves the date view as the layout set it.
            if(createDate!=null){
                String date = dateFormat.format(createDate);
                tvApplyDate.setText(date);
            }
            /**入会状态*/
            String currentStatus = applyRecord.getCurrentStatus();
            // Each known status sets its own text and icon. The checks are separate ifs, but the
            // four values differ, so at most one branch runs. Matching is exact and
            // case-sensitive, so any other value leaves both views unchanged.
            if(currentStatus!=null){
                if(currentStatus.equals("wait")){
                    tvApplyState.setText("待审核");
                    ivApplyState.setImageResource(R.mipmap.ic_check);
                }
                if(currentStatus.equals("disapproved")){
                    tvApplyState.setText("未通过");
                    ivApplyState.setImageResource(R.mipmap.ic_unpass);
                }
                if(currentStatus.equals("cancel")){
                    tvApplyState.setText("已取消");
                    ivApplyState.setImageResource(R.mipmap.ic_unpay);
                }
                if(currentStatus.equals("approved")){
                    tvApplyState.setText("已通过");
                    ivApplyState.setImageResource(R.mipmap.ic_pay);
                }
            }
            tvUserName.setText(applyRecord.getUserName());
            // Organization and user are nested objects that the list screen asks the server to
            // include by setting fetchOrganization and fetchUser on its query.
            tvOrgName.setText(applyRecord.getOrganization().getName());
            tvAdministrativeOfficeName.setText(applyRecord.getUser().getAdministrativeOfficeName());
            tvTitle.setText(applyRecord.getUser().getTitle());
            tvProfessionName.setText(applyRecord.getUser().getProfessionName());
        }
        initTitleBar();

        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**判断用户是否登录*/
                if (!LoginUtils.isLogin(MemberDetailActivity.this)) {
                    // Only the not-logged-in case is handled in this listener; toLogin is
                    // inherited from BaseActivity.
                    toLogin();
                }
            }
        });
    }
}
