/*
 * Loads one expert certification application by the "id" extra and shows its fields through the
 * bound detail view model. initData sends a unique-result query using the same user id rule as the
 * record list. On success the text fields are copied from the record, gender and dates are turned
 * into display text, and a head image is chosen, falling back to a gender-specific or default
 * drawable when the record has no "default" image. A missing or empty id sends no request and
 * leaves the screen blank.
 */
package com.calvera.expert.ui;

import androidx.databinding.DataBindingUtil;
import android.text.TextUtils;

import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.expert.MedicalExpertAuthApplyRecord;
import com.calvera.baselibrary.tools.ToastUtil;
import com.calvera.baselibrary.account.LoginUtils;
import com.calvera.baseresource.base.BaseLogicDataBindingActivity;
import com.calvera.certificate.R;
import com.calvera.certificate.databinding.ExpertRecordDetailBinding;
import com.calvera.expert.api.ExpertApi;
import com.calvera.expert.viewmodel.ExpertRecordDetailViewModel;
import com.calvera.expert.model.qo.MedicalExpertAuthApplyRecordQO;

import java.text.SimpleDateFormat;

/**
 * 查看专家申请记录详情
 */
public class ExpertRecordDetailActivity extends BaseLogicDataBindingActivity {
     /**
      * Set in initBinding; the response callback reads headImage from it.
      */
     ExpertRecordDetailBinding binding;
     /**
      * Bound to the layout in initBinding; onSuccess fills this same instance.
      */
     ExpertRecordDetailViewModel viewModel;
    private ExpertRecordDetailViewModel.BackPressListener backPressListener;

    @Override
    protected final void initBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_expert_record_detail);
        viewModel = new ExpertRecordDetailViewModel();
        binding.setViewModel(viewModel);
        backPressListener = new BackPressListener();
        binding.setBackPressListener(backPressListener);
    }

    @Override
    protected final void initView() { }


    @Override
    protected final void initData() {
        String id = getIntent().getStringExtra("id");
        // Without an id there is nothing to look up, so no request is made and the fields stay
        // blank.
        if (id == null || "".equals(id)) {
            return;
        }
        MedicalExpertAuthApplyRecordQO medicalExpertAuthApplyRecordQO = new MedicalExpertAuthApplyRecordQO();
        currentUser = getCurrentUser();
        // Same user id rule as the record list: with no user type, the id comes from LoginUtils.getUserId.
        String userId = TextUtils.isEmpty(currentUser.getUserType()) ? LoginUtils.getUserId(this) : currentUser.getId();
        medicalExpertAuthApplyRecordQO.setUserId(userId);
        medicalExpertAuthApplyRecordQO.setId(id);
        // Unique result mode, so the reply is read as a single record rather than as a page.
        medicalExpertAuthApplyRecordQO.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        PostEngine.requestObject(ExpertApi.QUERY_AUTH_APPLY_RECORD, medicalExpertAuthApplyRecordQO, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                MedicalExpertAuthApplyRecord applyRecord = resultO.getObject(MedicalExpertAuthApplyRecord.class);
                // model is the bound instance itself, so assigning it back to viewModel later
                // leaves the field unchanged.
                ExpertRecordDetailViewModel model = ExpertRecordDetailActivity.this.viewModel;
                if (applyRecord != null) {
                    // 头像
                    model.headImageId.set(applyRecord.getHeadImageId());
                    model.name.set(applyRecord.getName());
                    model.gender.set(applyRecord.getGender());
                    String gender = applyRecord.getGender();
                    // Only male and female get a label. Any other value, or none, leaves
                    // genderText as it was, while gender still holds the raw value.
                    switch (gender == null ? "" : gender) {
                        case "male": {
                            model.genderText.set("男");
                            break;
                        }
                        case "female": {
                            model.genderText.set("女");
                            break;
                        }
                    }
                    model.nation.set(applyRecord.getNation());
                    model.idCard.set(applyRecord.getIdCard());
                    if (applyRecord.getBirthday() != null) {
                        // Birthday and practice date both use yyyy-MM-dd; a null date leaves that
                        // field untouched.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        model.birthday.set(sdf.format(applyRecord.getBirthday()));
                    }
                    model.birthPlace.set(applyRecord.getBirthPlace());
                    model.homePlace.set(applyRecord.getHomePlace());
                    model.loginName.set(applyRecord.getLoginName());
                    model.email.set(applyRecord.getEmail());
                    // 单位信息
                    model.hospitalName.set(applyRecord.getHospitalName());
                    model.hospitalId.set(applyRecord.getHospitalId());
                    model.officeName.set(applyRecord.getOfficeName());
                    // officeId is taken from the record's administrative office id.
                    model.officeId.set(applyRecord.getAdministrativeOfficeId());
                    model.position.set(applyRecord.getPosition());
                    model.professionName.set(applyRecord.getMedicalExpertProfessionName());
                    model.professionId.set(applyRecord.getMedicalExpertProfessionId());
                    model.title.set(applyRecord.getTitle());
                    model.titleId.set(applyRecord.getTitleId());
                    if (applyRecord.getPracticeDate() != null) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        model.practiceDate.set(sdf.format(applyRecord.getPracticeDate()));
                    }
                    // 认证信息
                    model.creditCardNo.set(applyRecord.getCreditCardNo());
                    model.certificateNumber.set(applyRecord.getCertificateNumber());

                    // 个人简介
                    model.personIntro.set(applyRecord.getPersonIntro());
                    model.scholarship.set(applyRecord.getScholarship());
                    model.skillIntro.set(applyRecord.getSkillIntro());

                    ExpertRecordDetailActivity.this.viewModel = model;
                }
                // 显示头像
                String imagePath = null;
                try { //如有图片
                    // Any exception here, including from a null record or a missing head image, is
                    // swallowed and imagePath stays null, which sends control to the fallback
                    // below.
                    if (!TextUtils.isEmpty(applyRecord.getHeadImage().getSpecImageMap().get("default"))) {
                        imagePath = applyRecord.getHeadImage().getSpecImageMap().get("default");
                    }
                } catch (Exception e) {
                }
                try {
                    //如果图片为空
                    if (TextUtils.isEmpty(imagePath)) {
                        // Starts with the default avatar and replaces it when the gender is male
                        // or female. If applyRecord is null, getGender throws and the catch keeps
                        // the default avatar.
                        imagePath = "drawable://" + R.drawable.photo_account_head_default;
                        if (TextUtils.equals(applyRecord.getGender(), "male")) {
                            imagePath = "drawable://" + R.drawable.photo_account_head_male;
                        } else if (TextUtils.equals(applyRecord.getGender(), "female")) {
                            imagePath = "drawable://" + R.drawable.photo_account_head_female;
                        }
                    }
                } catch (Exception e) {
                    imagePath = "drawable://" + R.drawable.photo_account_head_default;
                }
                // Runs even when the record is null, so after a successful reply the header always
                // gets some image.
                ImageLoader.displayImage(imagePath, binding.headImage);
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                // Only shows a toast; the view model keeps whatever it already held.
                ToastUtil.show(ExpertRecordDetailActivity.this, resultO.getMessage());
            }
        });
    }

    /**
     * 返回键 监听
     */
    private final class BackPressListener implements ExpertRecordDetailViewModel.BackPressListener {
        @Override
        public void onBackClick() {
            ExpertRecordDetailActivity.this.onBackPressed();
        }
    }

}
