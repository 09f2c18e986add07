/*
 * Collects the last part of an expert authorization application (personal intro, scholarship and
 * skill intro) and submits the whole apply command. initBinding creates the view model and the
 * click listener, and initData relies on that view model already existing when it prefills the
 * three fields from the saved apply record. initData also completes the command held by
 * ExpertAuthHolder with the head image id passed in the intent and the user id. On submit, the
 * fields are checked, copied onto the command and posted. A result code of "0" opens the success
 * screen and closes this one.
 */
package com.calvera.expert.ui;

import android.content.Intent;
import androidx.databinding.DataBindingUtil;
import android.text.TextUtils;

import com.calvera.baselibrary.config.ExpertAuthHolder;
import com.calvera.baselibrary.account.LoginUtils;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.expert.ApplyAuthMedicalExpertCommand;
import com.calvera.baselibrary.model.expert.MedicalExpertAuthApplyRecord;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.tools.ToastUtil;
import com.calvera.baseresource.base.BaseLogicDataBindingActivity;
import com.calvera.certificate.R;
import com.calvera.certificate.databinding.ExpertCommandFinalBinding;
import com.calvera.expert.api.ExpertApi;
import com.calvera.expert.viewmodel.ExpertCommandViewModel;

public class ExpertCommandFinalActivity extends BaseLogicDataBindingActivity{
    private ExpertCommandFinalBinding binding;
    private ExpertCommandViewModel.ExpertCommandListener listener;
    /**
     * Saved earlier apply record, used only to prefill the three text fields.
     */
    private MedicalExpertAuthApplyRecord authRecord=null;
    private ExpertCommandViewModel viewModel;
    /**
     * Shared apply command, filled in by earlier screens; this screen adds the head image, user id
     * and text fields before posting it.
     */
    private ApplyAuthMedicalExpertCommand applyCommand=null;
    private String headIconId;
    @Override
    protected final void initBinding() {
        binding= DataBindingUtil.setContentView(this, R.layout.activity_expert_command_final);
        viewModel =new ExpertCommandViewModel();
        binding.setViewModel(viewModel);
        listener=new ActionCallback();
        binding.setListener(listener);
    }

    @Override
    protected final void initView() {
    }

    @Override
    protected final void initData() {
        applyCommand= ExpertAuthHolder.getApplyCommand(this);
        headIconId=getIntent().getStringExtra("headIconId");
        // A null or empty extra leaves any head image id already on the command unchanged.
        if(headIconId!=null&&!"".equals(headIconId)){
            applyCommand.setHeadImageId(headIconId);
        }
        authRecord= ExpertAuthHolder.getApplyRecord(this);
        // Without a saved record, the fields keep the view model's own initial values.
        if(authRecord!=null){
            viewModel.personIntro.set(authRecord.getPersonIntro());
            viewModel.scholarship.set(authRecord.getScholarship());
            viewModel.skillIntro.set(authRecord.getSkillIntro());
        }
        // Users without a type fall back to the locally stored user id
        User user = getCurrentUser();
        applyCommand.setUserId(TextUtils.isEmpty(user.getUserType()) ? LoginUtils.getUserId(this) : user.getId());
    }


    /**
     * Whitespace-only text counts as blank: "  " trims to "" and returns true.
     */
    private static boolean isBlank(String content){
        return content==null||"".equals(content.trim());
    }
    private final class ActionCallback implements ExpertCommandViewModel.ExpertCommandListener {
        @Override
        public final void onBack() {
            ExpertCommandFinalActivity.this.onBackPressed();
        }

        @Override
        public final void onSubmit() {
            // The checks stop at the first blank field, in the order intro, scholarship, skill, so
            // at most one toast appears per tap.
            boolean valid=true;
            if(isBlank(viewModel.personIntro.get())){
                ToastUtil.show(ExpertCommandFinalActivity.this,getString(R.string.expert_apply_job_experience_hint));
                valid=false;
            }else if(isBlank(viewModel.scholarship.get())){
                ToastUtil.show(ExpertCommandFinalActivity.this,getString(R.string.expert_apply_achievement_hint));
                valid=false;
            }else if(isBlank(viewModel.skillIntro.get())){
                ToastUtil.show(ExpertCommandFinalActivity.this,getString(R.string.expert_apply_good_at_hint));
                valid=false;
            }
            if(valid&&applyCommand!=null){
                // The values are copied only after validation, so a rejected tap leaves the shared
                // command unchanged.
                applyCommand.setPersonIntro(viewModel.personIntro.get());
                applyCommand.setSkillIntro(viewModel.skillIntro.get());
                applyCommand.setScholarship(viewModel.scholarship.get());
                PostEngine.requestObject(ExpertApi.APPLY_EXPERT_AUTH, applyCommand, new NetResponseListener() {
                    @Override
                    public final void onSuccess(JSONResultO jsonResultO) {
                        // Any code other than "0" returns without a message and leaves the screen
                        // open for another try.
                        if (jsonResultO != null && jsonResultO.getCode().equals("0")) {
                            startActivity(new Intent(ExpertCommandFinalActivity.this,ExpertCommandSuccessActivity.class));
                            ExpertCommandFinalActivity.this.finish();
                        }
                    }

                    @Override
                    public final void onFailed(JSONResultO jsonResultO) {
                        // Shows the server's own message as the failure reason.
                        ToastUtil.show(ExpertCommandFinalActivity.this, jsonResultO.getMessage());
                    }
                });
            }
        }
    }
}
