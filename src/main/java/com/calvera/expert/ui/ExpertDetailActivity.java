/*
 * Shows one medical expert's details and lets the logged-in user add or remove that expert from
 * their collection. onCreate reads the "expert_id" extra and requests the expert. Its success
 * callback then fills the avatar, the ask button and the text fields, and starts a second request
 * for the user's collect record. The expert and collected fields link those callbacks to onClick.
 * A collect tap does nothing until the expert has loaded, and collected decides whether the
 * command adds or cancels. When the extra is missing or empty, no request is sent and the views
 * keep their layout defaults.
 */
package com.calvera.expert.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvera.baselibrary.account.LoginUtils;
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.tools.ToastUtil;
import com.calvera.baselibrary.view.RoundImageView;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.certificate.R;
import com.calvera.expert.api.ExpertApi;
import com.calvera.expert.model.command.CollectExpertCommand;
import com.calvera.expert.model.entity.MedicalExpert;
import com.calvera.expert.model.entity.MedicalExpertCollectRecord;
import com.calvera.expert.model.qo.MedicalExpertCollectRecordQO;
import com.calvera.expert.model.qo.MedicalExpertQO;

/**
 * 专家详情页面
 */
public class ExpertDetailActivity extends BaseActivity {

    /**
     * 专家id
     */
    String expertId;

    /**
     * 收藏布局
     */
    private LinearLayout collectLayout;

    /**
     * 收藏图标
     */
    ImageView collectImage;
    /**
     * 收藏文字
     */
    TextView collectText;
    /**
     * 专家头像
     */
    RoundImageView headIcon;
    /**
     * 专家姓名
     */
    TextView nameText;
    /**
     * 科室
     */
    TextView projectText;
    /**
     * 职称
     */
    TextView jobText;
    /**
     * 单位
     */
    TextView hospitalText;
    /**
     * 专业技能
     */
    TextView skillText;
    /**
     * 详细介绍
     */
    TextView introText;
    /**
     * 地址
     */
    TextView addressText;
    /**
     * 电话
     */
    TextView phoneText;
    /**
     * 返回顶部按钮
     */
    private ImageView toTopButton;
    /**
     * 咨询按钮
     */
    TextView askButton;

    /**
     * 专家对象
     */
    MedicalExpert expert;

    /**
     * 是否已收藏
     */
    boolean collected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_detail);
        collectLayout = (LinearLayout) findViewById(R.id.mLLExpertDetailCollect);
        collectImage = (ImageView) findViewById(R.id.mIVExpertDetailCollectImg);
        collectText = (TextView) findViewById(R.id.mTVExpertDetailCollectText);
        headIcon = (RoundImageView) findViewById(R.id.mRIVExpertDetailHeadIcon);
        nameText = (TextView) findViewById(R.id.mTVExpertDetailName);
        projectText = (TextView) findViewById(R.id.mTVExpertDetailProject);
        jobText = (TextView) findViewById(R.id.mTVExpertDetailJob);
        hospitalText = (TextView) findViewById(R.id.mTVExpertDetailHospital);
        skillText = (TextView) findViewById(R.id.mTVExpertDetailSkill);
        introText = (TextView) findViewById(R.id.mTVExpertDetailIntro);
        addressText = (TextView) findViewById(R.id.mTVExpertDetailAddress);
        phoneText = (TextView) findViewById(R.id.mTVExpertDetailPhone);
        toTopButton = (ImageView) findViewById(R.id.mIVExpertDetailToTop);
        askButton = (TextView) findViewById(R.id.mTVExpertDetailAsk);
        // Of the views found here, only these two are wired to this activity's onClick, which
        // tells them apart by view id.
        collectLayout.setOnClickListener(this);
        askButton.setOnClickListener(this);

        initTitleBar();
        // expertId is kept for the collect-record query sent later from the callback; the same
        // extra is read again into a final local that builds the detail query.
        expertId = this.getIntent().getStringExtra("expert_id");
        final String expertIdText = this.getIntent().getStringExtra("expert_id");
        // Both null and "" skip the request, so nothing is fetched and the page stays blank.
        if (null != expertIdText && !"".equals(expertIdText)) {
            MedicalExpertQO medicalExpertQO = new MedicalExpertQO();
            medicalExpertQO.setId(expertIdText);
            // RESULT_TYPE_UNIQUE asks for a single record, which is why the callback reads the
            // response with getObject and not getList.
            medicalExpertQO.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
            PostEngine.requestObject(ExpertApi.QUERY_EXPERTS, medicalExpertQO, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO jsonResultO) {
                    MedicalExpert medicalExpert = jsonResultO.getObject(MedicalExpert.class);
                    // A null object means the record no longer exists. The toast shows and the
                    // page closes, returning before expert is assigned.
                    if (medicalExpert == null) {
                        ToastUtil.show(ExpertDetailActivity.this, "该记录详情已不存在!");
                        ExpertDetailActivity.this.finish();
                        return;
                    }

                    expert = medicalExpert;
                    // 头像：优先使用默认规格图片，否则按性别使用本地默认头像
                    String headUrl = null;
                    // Any link in this getter chain may be null. The resulting exception is
                    // swallowed and headUrl stays null, so the gender fallback below applies.
                    try {
                        if (!TextUtils.isEmpty(expert.getUser().getBaseInfo().getHeadImage()
                                .getSpecImageMap().get("default"))) {
                            headUrl = expert.getUser().getBaseInfo().getHeadImage().getSpecImageMap()
                                    .get("default");
                        }
                    } catch (Exception e) {
                    }
                    try {
                        // The fallback starts from the generic default and is replaced only by an
                        // exact "male" or "female" gender. For example, "female" yields
                        // photo_account_head_female, while any other value keeps the generic
                        // picture.
                        if (TextUtils.isEmpty(headUrl)) {
                            headUrl = "drawable://" + R.drawable.photo_account_head_default;
                            if (TextUtils.equals(expert.getUser().getBaseInfo().getGender(), "male")) {
                                headUrl = "drawable://" + R.drawable.photo_account_head_male;
                            } else if (TextUtils.equals(expert.getUser().getBaseInfo().getGender(), "female")) {
                                headUrl = "drawable://" + R.drawable.photo_account_head_female;
                            }
                        }
                    } catch (Exception e) {
                        // A null user or base info throws inside the gender check, and the generic
                        // default is used.
                        headUrl = "drawable://" + R.drawable.photo_account_head_default;
                    }
                    ImageLoader.getInstance().displayImage(headUrl, headIcon);
                    // The offline label is written first, on a button that takes no taps. Both
                    // change only when the online status reads true, so a null user or status
                    // leaves the offline text.
                    askButton.setClickable(false);
                    askButton.setText("咨询(当前处于离线状态)");
                    // expert cannot be null here because a null result returned earlier. A null
                    // user or status throws inside the try, the stack trace is printed and the
                    // offline state stays.
                    if (expert != null) {
                        try {
                            if (expert.getUser().getStatus().getOnlineStatus()) {
                                askButton.setClickable(true);
                                askButton.setText("咨询");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Name, office and other fields are filled, and collect state is queried, only
                    // when the user and its base info are present.
                    if (expert.getUser() != null && expert.getUser().getBaseInfo() != null) {
                        final MedicalExpertCollectRecordQO collectRecordQO = new MedicalExpertCollectRecordQO();
                        // The collect record is looked up by the logged-in user's id and the id
                        // from the intent, not by expert.getId().
                        String id = LoginUtils.getLoginUser(ExpertDetailActivity.this).getId();
                        collectRecordQO.setUserId(id);
                        collectRecordQO.setMedicalExpertId(expertId);
                        collectRecordQO.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
                        // This query runs asynchronously, so the text fields below are filled
                        // before its answer arrives. Until then collected stays false.
                        PostEngine.requestObject(ExpertApi.QUERY_COLLECT_RECORD, collectRecordQO, new NetResponseListener() {
                            @Override
                            public void onSuccess(JSONResultO jsonResultO) {
                                // Only code "0" updates the state. Any other code reaching
                                // onSuccess leaves the label and collected as they were.
                                if (jsonResultO != null && jsonResultO.getCode().equals("0")) {
                                    MedicalExpertCollectRecord record = jsonResultO.getObject(MedicalExpertCollectRecord.class);
                                    // A null record means not collected, so the label offers to
                                    // collect. A record means collected, so the label offers to
                                    // cancel.
                                    if (record == null) {
                                        collectText.setText("收藏");
                                        collected = false;
                                    } else {
                                        collectText.setText("取消收藏");
                                        collected = true;
                                    }
                                }
                            }

                            @Override
                            public void onFailed(JSONResultO jsonResultO) {
                                // A failed lookup only toasts. collected stays false, so the next
                                // tap sends an add command.
                                Toast.makeText(ExpertDetailActivity.this, jsonResultO.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                        nameText.setText(expert.getUser().getBaseInfo().getName());
                        projectText.setText(expert.getAdministrativeOfficeName());
                        jobText.setText(expert.getTitle());
                        hospitalText.setText(expert.getHospitalName());
                        skillText.setText(expert.getSkillIntro());
                        introText.setText(expert.getPersonIntro());
                        addressText.setText(expert.getHosptialPlace());
                        // The phone row shows the expert's login name.
                        phoneText.setText(expert.getLoginName());
                    }
                }

                @Override
                public void onFailed(JSONResultO jsonResultO) {
                    ToastUtil.show(ExpertDetailActivity.this, jsonResultO.getMessage());
                    // Unlike the collect lookup, a failed detail request closes the page.
                    finish();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        // The dispatch covers only the collect layout and the ask button.
        if (viewId == R.id.mLLExpertDetailCollect) {
            // expert is set only after the detail request succeeds, so collect taps made before
            // then are ignored.
            if (expert != null) {
                CollectExpertCommand command = new CollectExpertCommand();
                String id = LoginUtils.getLoginUser(ExpertDetailActivity.this).getId();
                command.setUserId(id);
                // The command uses the loaded expert's id, while the lookup in onCreate used the
                // intent's id.
                command.setMedicalExpertId(expert.getId());
                // collected chooses the direction. The label and flag change only in onSuccess, so
                // a failed call leaves both untouched and the next tap repeats the same command.
                if (collected) {
                    command.setCancel(true);
                    PostEngine.requestObject(ExpertApi.COLLECT_EXPERT, command, new NetResponseListener() {
                        @Override
                        public void onSuccess(JSONResultO jsonResultO) {
                            collectText.setText("收藏");
                            collected = false;
                        }

                        @Override
                        public void onFailed(JSONResultO jsonResultO) {
                            // On failure the label and collected keep their previous values.
                            ToastUtil.show(ExpertDetailActivity.this, jsonResultO.getMessage());
                        }
                    });
                } else {
                    command.setCancel(false);
                    PostEngine.requestObject(ExpertApi.COLLECT_EXPERT, command, new NetResponseListener() {
                        @Override
                        public void onSuccess(JSONResultO jsonResultO) {
                            collectText.setText("取消收藏");
                            collected = true;
                        }

                        @Override
                        public void onFailed(JSONResultO jsonResultO) {
                            ToastUtil.show(ExpertDetailActivity.this, jsonResultO.getMessage());
                        }
                    });
                }
            }
        } else if (viewId == R.id.mTVExpertDetailAsk) {
            // The ask button only shows a "coming soon" toast. While the expert is offline it
            // never reaches here, because the callback made it unclickable after its listener was
            // attached.
            ToastUtil.show(ExpertDetailActivity.this, "该功能正在开发,敬请期待!");
        }
    }
}
