/*
 * Runs the first page of an expert certification application, where the user fills in a photo and
 * personal details and then moves on to ExpertCommandNextActivity. initBinding creates the binding
 * and view model, and every form value lives in ExpertCommandViewModel's observable fields.
 * initData then asks the server for the user's apply records and pre-fills those fields from the
 * first record, caches that record as JSON in shared preferences and shows a hint dialog. The
 * FormListener click handlers open text dialogs, a gender popup, a date picker, an address picker
 * or the photo capture screen, and their results reach the view model through updateField or
 * onActivityResult. A picked photo is resized and uploaded, and the returned image id becomes the
 * headImageId that submit checks first. onSubmitClick requires every field to be non-blank, copies
 * them into command, stores it through ExpertAuthHolder and starts the next page.
 */
package com.calvera.expert.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import androidx.databinding.DataBindingUtil;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.calvera.baselibrary.config.ExpertAuthHolder;
import com.calvera.baselibrary.config.ImageSizes;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.calvera.baselibrary.account.LoginUtils;
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.progress.UploadImageManager;
import com.calvera.baselibrary.engine.net.progress.UploadImageTask;
import com.calvera.baselibrary.model.base.entity.Area;
import com.calvera.baselibrary.model.base.entity.City;
import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.baselibrary.model.base.entity.Province;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.expert.ApplyAuthMedicalExpertCommand;
import com.calvera.baselibrary.model.expert.MedicalExpertAuthApplyRecord;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.tools.FileUtils;
import com.calvera.baselibrary.tools.ToastUtil;
import com.calvera.baselibrary.tools.image.ImageResizer;
import com.calvera.baselibrary.tools.json.JsonUtils;
import com.calvera.baseresource.AppConstants;
import com.calvera.baseresource.base.BaseLogicDataBindingActivity;
import com.calvera.baseresource.common.activity.PhotoCaptureActivity;
import com.calvera.baseresource.view.TextInputDialog;
import com.calvera.baseresource.view.dialog.ActionSheetDialog;
import com.calvera.certificate.R;
import com.calvera.certificate.databinding.ExpertCommandBinding;
import com.calvera.expert.api.ExpertApi;
import com.calvera.expert.prefs.ExpertPreferences;
import com.calvera.expert.viewmodel.ExpertCommandViewModel;
import com.calvera.expert.widget.GenderPopup;
import com.calvera.expert.widget.HintDialog;
import com.calvera.expert.model.qo.MedicalExpertAuthApplyRecordQO;
import mrouter.core.Router;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * 专家认证界面
 */

public class ExpertCommandActivity extends BaseLogicDataBindingActivity {

    /**
     * The layout binding and its view model are created in initBinding, which has to run before
     * initData's callbacks or onActivityResult touch them.
     */
    ExpertCommandBinding binding;
    ExpertCommandViewModel viewModel;
    private ExpertCommandViewModel.Listener listener;
    /**
     * Holds the server's reply from the last successful avatar upload; onSubmitClick reads its id
     * for the headIconId extra.
     */
    Image uploadedImage;
    /**
     * province, city and area are filled from the address picker's JSON extras under request code
     * 64; only province and city names go into the birth place text.
     */
    private Province province;
    private City city;
    private Area area;
    HintDialog dialog;
    GenderPopup popup;
    /**
     * Set to true only by an upload success and back to false on failure, and onSubmitClick tests
     * it together with uploadedImage before adding the headIconId extra.
     */
    Boolean headImageUploaded = false;

    /**
     * A single command instance is reused on every submit, so each submit overwrites the fields it
     * sets.
     */
    private ApplyAuthMedicalExpertCommand command = new ApplyAuthMedicalExpertCommand();

    @Override
    protected final void initBinding() {
        binding = DataBindingUtil.setContentView(this,R.layout.activity_expert_command);
        viewModel = new ExpertCommandViewModel();
        binding.setViewModel(viewModel);
        // FormListener is handed to the layout, so each click handler below runs from a view bound
        // in the XML.
        listener = new FormListener();
        binding.setListener(listener);
    }

    /**
     * Handles two results: photos from PhotoCaptureActivity, and request code 64 from the address
     * picker started in onBirthPlaceClick.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 调用相机后返回
            // 调用相册后返回
            case PhotoCaptureActivity.REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // 获取路径
                    String path = FileUtils.getFilePath(this, data.getData());
                    // 如果照片不为空,显示在裁剪框里
                    if (path != null && !"".equals(path)) {
                        // If the resolved path does not point to an existing file, nothing changes
                        // and the avatar keeps whatever it showed before.
                        if (new File(path).exists()) {
                            File tempCropFile = new File(path);
                            // The default head drawable stands in while loading, for an empty uri
                            // and on failure, and with both caches off the view reads the picked
                            // file itself.
                            DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
                            optionsBuilder.showImageOnLoading(R.drawable.photo_account_head_default);
                            optionsBuilder.showImageForEmptyUri(R.drawable.photo_account_head_default);
                            optionsBuilder.showImageOnFail(R.drawable.photo_account_head_default);
                            optionsBuilder.cacheInMemory(false);
                            optionsBuilder.cacheOnDisk(false);
                            DisplayImageOptions options = optionsBuilder.build();
                            // If the file has vanished by this point, the else branch puts the
                            // user's own head image back.
                            if (tempCropFile.exists()) {
                                ImageLoader.init();
                                // The local file is previewed straight away, before the upload has
                                // finished.
                                ImageLoader.displayImage(Uri.fromFile(tempCropFile).toString(), binding.headImage, options);
                                ImageResizer imageResizer = new ImageResizer(new File(tempCropFile.getAbsolutePath()));
                                // The resize is bounded by ImageSizes, and the upload task sends
                                // imageResizer.file, so the resized output is what gets uploaded.
                                imageResizer.resize(ImageSizes.MAX_WIDTH, ImageSizes.MAX_HEIGHT);
                                // showLoading is paired with hideLoading in both upload callbacks.
                                showLoading();
                                UploadImageTask uploadImageTask = new UploadImageTask.Builder().setFile(imageResizer.file).setMaxWidth(ImageSizes.MAX_WIDTH).setMaxHeight(ImageSizes.MAX_HEIGHT).setNetResponseListener(new NetResponseListener() {
                                    @Override
                                    public void onSuccess(JSONResultO resultO) {
                                        hideLoading();
                                        uploadedImage = resultO.getObject(Image.class);
                                        ToastUtil.show(getApplicationContext(), "头像已上传，请确认提交");
                                        // Writing the id into headImageId is what lets
                                        // onSubmitClick pass its first check.
                                        viewModel.headImageId.set(uploadedImage.getId());
                                        headImageUploaded = true;
                                    }

                                    @Override
                                    public void onFailed(JSONResultO resultO) {
                                        hideLoading();
                                        ToastUtil.show(ExpertCommandActivity.this, resultO.getMessage());
                                        // On failure the preview goes back to currentUser's image,
                                        // but viewModel.headImageId keeps any value set earlier,
                                        // for example by initData.
                                        headImageUploaded = false;
                                        showHeadImage(currentUser);
                                    }
                                }).build();
                                // The task is queued on the shared UploadImageManager, and its
                                // callbacks fire later.
                                UploadImageManager.getInstance().addUploadImageTask(uploadImageTask);
                            } else {
                                showHeadImage(currentUser);
                            }
                        }
                    }

                }
                break;
            // 64 matches the request code passed to Router in onBirthPlaceClick. Each extra is a
            // JSON string; a province named A and a city named B give the birth place text "A-B".
            case 64:
                if (data != null){
                    String s = data.getStringExtra("PROVINCE_KEY");
                    province = JsonUtils.fromJson(s, Province.class);
                    city = JsonUtils.fromJson(data.getStringExtra("city_data"), City.class);
                    area = JsonUtils.fromJson(data.getStringExtra("area_data"), Area.class);
                    viewModel.birthPlace.set(province.getName()+"-"+city.getName());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Uses the user's remote "default" spec image when it exists; otherwise it picks a drawable by
     * gender. A gender other than "male" or "female" leaves the view as it was, and a missing
     * gender shows the default drawable.
     */
    private void showHeadImage(User user) {
        if (user != null && user.getBaseInfo() != null
                && user.getBaseInfo().getHeadImage() != null
                && user.getBaseInfo().getHeadImage().getSpecImageMap() != null
                && !TextUtils.isEmpty(user.getBaseInfo().getHeadImage().getSpecImageMap().get("default"))) {//判断依据：1.用户真实头像 2.性别不为空
            String defaultImagePath = user.getBaseInfo().getHeadImage().getSpecImageMap().get("default");
            ImageLoader.init();
            ImageLoader.displayImage(defaultImagePath, binding.headImage);
        } else {
            if (user != null && user.getBaseInfo() != null && user.getBaseInfo().getGender() != null) {
                if (TextUtils.equals(user.getBaseInfo().getGender(), "male")) {
                    binding.headImage.setImageResource(R.drawable.photo_account_head_male);
                } else if (TextUtils.equals(user.getBaseInfo().getGender(), "female")) {
                    binding.headImage.setImageResource(R.drawable.photo_account_head_female);
                }
            } else {
                binding.headImage.setImageResource(R.drawable.photo_account_head_default);
            }
        }
    }

    // 把输入框的内容同步到对应的字段
    private void updateField(TextView view) {
        // Copies the text of the view that changed into the view model field chosen by the view's
        // id; ids not listed are ignored.
        int id = view.getId();
        if (id == R.id.name) {
            viewModel.name.set(view.getText().toString());
        } else if (id == R.id.gender) {
            viewModel.genderText.set(view.getText().toString());
            // The shown text "男" maps to "male" and "女" to "female"; any other text updates only
            // genderText and leaves gender unchanged.
            switch (view.getText().toString()) {
                case "男":
                    viewModel.gender.set("male");
                    break;
                case "女":
                    viewModel.gender.set("female");
                    break;
                default:
                    break;
            }
        } else if (id == R.id.nation) {
            viewModel.nation.set(view.getText().toString());
        } else if (id == R.id.id_number) {
            viewModel.idCard.set(view.getText().toString());
        } else if (id == R.id.birthday) {
            viewModel.birthday.set(view.getText().toString());
        } else if (id == R.id.birthday_place) {
            viewModel.birthPlace.set(view.getText().toString());
        } else if (id == R.id.address) {
            viewModel.homePlace.set(view.getText().toString());
        } else if (id == R.id.phone) {
            viewModel.phone.set(view.getText().toString());
        } else if (id == R.id.email) {
            viewModel.email.set(view.getText().toString());
        }
    }

    /**
     * Implements the click callbacks the layout binds to, and every handler writes back through
     * updateField or opens a screen whose result arrives in onActivityResult.
     */
    private final class FormListener implements ExpertCommandViewModel.Listener {

        @Override
        public void onAvatarClick() {
            //选择头像
            new ActionSheetDialog(ExpertCommandActivity.this, new ActionSheetDialog.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position) {
                    // Position 0 opens the camera and 1 the album; both return through
                    // onActivityResult under PhotoCaptureActivity.REQUEST_CODE.
                    switch (position){
                        case 0:
                            //camera
                            PhotoCaptureActivity.start(ExpertCommandActivity.this, PhotoCaptureActivity.CaptureMode.ZOOM_AFTER_TAKE_PHOTO);
                            break;
                        case 1:
                            //album
                            PhotoCaptureActivity.start(ExpertCommandActivity.this, PhotoCaptureActivity.CaptureMode.ZOOM_AFTER_PICTURE_CAPTURE);
                            break;
                        default:
                            break;
                    }
                }
            }).show();
        }

        @Override
        public void onNameClick() {
            final TextView  tv = binding.name;
            String s = tv.getText().toString();
            // While the view still shows its hint string, the dialog opens empty instead of
            // pre-filled with the hint.
            if (TextUtils.equals(s, getString(R.string.expert_apply_name_hint))) {
                s = "";
            }
            new TextInputDialog(ExpertCommandActivity.this, TextInputDialog.KIND_TEXT, s,getString(R.string.expert_apply_name_hint), new TextInputDialog.OnInputListener() {
                @Override
                public void onInput(String content) {
                    // Blank or whitespace-only input is ignored, so the old value stays. Accepted
                    // input clears the "isInfoCommitLastTime" flag and is stored in
                    // ExpertPreferences under the view's numeric id turned into a string.
                    if (content != null && !"".equals(content.trim())) {
                        tv.setText(content);
                        updateField(tv);
                        ExpertPreferences.put(ExpertCommandActivity.this, "isInfoCommitLastTime", false);
                        ExpertPreferences.put(ExpertCommandActivity.this, tv.getId() + "", content);
                    }
                }
            }).show();
        }

        @Override
        public void onGenderClick() {
            final TextView tv = binding.gender;
            popup = new GenderPopup(ExpertCommandActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Male and female set the text and update the model, cancel only dismisses,
                    // and a click on any other view returns without dismissing the popup.
                    if (v.getId() == R.id.tv_sex_male) {
                        tv.setText("男");
                        updateField(tv);
                    } else if (v.getId() == R.id.tv_sex_female) {
                        tv.setText("女");
                        updateField(tv);
                    } else if (v.getId() == R.id.tv_sex_cancle) {

                    } else {
                        return;
                    }
                    popup.dismiss();
                }
            });

            // The popup is anchored to layout_main at the bottom center of the screen.
            popup.showAtLocation((View) findViewById(R.id.layout_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

        @Override
        public void onIdNumberClick() {
            final TextView tv = binding.idNumber;
            String s = tv.getText().toString();
            if (TextUtils.equals(s, getString(R.string.expert_apply_id_number_hint))) {
                s = "";
            }
            new TextInputDialog(ExpertCommandActivity.this, TextInputDialog.KIND_ID_NUMBER, s,getString(R.string.expert_apply_id_number_hint), new TextInputDialog.OnInputListener() {
                @Override
                public void onInput(String content) {
                    if (content != null && !"".equals(content.trim())) {
                        tv.setText(content);
                        updateField(tv);
                        ExpertPreferences.put(ExpertCommandActivity.this, "isInfoCommitLastTime", false);
                        ExpertPreferences.put(ExpertCommandActivity.this, tv.getId() + "", content);
                    }
                }
            }).show();
        }

        @Override
        public void onBirthdayClick() {
            final TextView textView = binding.birthday;
            final StringBuffer dateText = new StringBuffer();
            Calendar c = Calendar.getInstance();
            // The picker opens on today's date.
            int mYear = c.get(Calendar.YEAR); // 获取当前年份
            int mMonth = c.get(Calendar.MONTH);// 获取当前月份
            int mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
            new DatePickerDialog(ExpertCommandActivity.this,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // DatePicker months are zero-based, hence the +1, and parts are not
                            // zero-padded: 2 March 1980 becomes "1980-3-2", while a birthday
                            // loaded in initData reads "1980-03-02". Unlike the text dialogs, this
                            // handler writes nothing to ExpertPreferences.
                            dateText.append(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                            textView.setText(dateText.toString());
                            updateField(textView);
                        }
                    }, mYear, mMonth, mDay).show();
        }

        @Override
        public void onNationClick() {
            final TextView tv = binding.nation;
            String s = tv.getText().toString();
            if (TextUtils.equals(s, getString(R.string.expert_apply_nation_hint))) {
                s = "";
            }
            new TextInputDialog(ExpertCommandActivity.this, TextInputDialog.KIND_TEXT, s,getString(R.string.expert_apply_nation_hint), new TextInputDialog.OnInputListener() {
                @Override
                public void onInput(String content) {
                    if (content != null && !"".equals(content.trim())) {
                        tv.setText(content);
                        updateField(tv);
                        ExpertPreferences.put(ExpertCommandActivity.this, "isInfoCommitLastTime", false);
                        ExpertPreferences.put(ExpertCommandActivity.this, tv.getId() + "", content);
                    }
                }
            }).show();
        }

        @Override
        public void onBirthPlaceClick() {
            Intent intent = new Intent();
            // The empty intent carries no extras; the picker's result comes back in
            // onActivityResult under request code 64.
            Router.getInstance().navigate(ExpertCommandActivity.this,AppConstants.ADDRESS_SELECT_ROUTE,64,intent);
        }

        @Override
        public void onAddressClick() {
            final TextView tv = binding.address;
            String s = tv.getText().toString();
            if (TextUtils.equals(s, getString(R.string.expert_apply_address_hint))) {
                s = "";
            }
            new TextInputDialog(ExpertCommandActivity.this, TextInputDialog.KIND_TEXT, s,getString(R.string.expert_apply_address_hint), new TextInputDialog.OnInputListener() {
                @Override
                public void onInput(String content) {
                    if (content != null && !"".equals(content.trim())) {
                        tv.setText(content);
                        updateField(tv);
                        ExpertPreferences.put(ExpertCommandActivity.this, "isInfoCommitLastTime", false);
                        ExpertPreferences.put(ExpertCommandActivity.this, tv.getId() + "", content);
                    }
                }
            }).show();
        }

        @Override
        public void onPhoneClick() {
            final TextView tv = binding.phone;
            String s = tv.getText().toString();
            if (TextUtils.equals(s, getString(R.string.expert_apply_phone_hint))) {
                s = "";
            }
            // Same flow as onNameClick, but the dialog uses KIND_PHONE, and the value later goes
            // into the command's loginName.
            new TextInputDialog(ExpertCommandActivity.this, TextInputDialog.KIND_PHONE, s,getString(R.string.expert_apply_phone_hint), new TextInputDialog.OnInputListener() {
                @Override
                public void onInput(String content) {
                    if (content != null && !"".equals(content.trim())) {
                        tv.setText(content);
                        updateField(tv);
                        ExpertPreferences.put(ExpertCommandActivity.this, "isInfoCommitLastTime", false);
                        ExpertPreferences.put(ExpertCommandActivity.this, tv.getId() + "", content);
                    }
                }
            }).show();
        }

        @Override
        public void onEmailClick() {
            final TextView tv = binding.email;
            String s = tv.getText().toString();
            if (TextUtils.equals(s, getString(R.string.expert_apply_email_hint))) {
                s = "";
            }
            // Same flow as onNameClick, with KIND_EMAIL for the dialog.
            new TextInputDialog(ExpertCommandActivity.this, TextInputDialog.KIND_EMAIL, s,getString(R.string.expert_apply_email_hint), new TextInputDialog.OnInputListener() {
                @Override
                public void onInput(String content) {
                    if (content != null && !"".equals(content.trim())) {
                        tv.setText(content);
                        updateField(tv);
                        ExpertPreferences.put(ExpertCommandActivity.this, "isInfoCommitLastTime", false);
                        ExpertPreferences.put(ExpertCommandActivity.this, tv.getId() + "", content);
                    }
                }
            }).show();
        }

        /**
         * Fields are checked in a fixed order, head image first; the first blank one shows its own
         * hint as a toast and stops the submit, so only one message appears at a time.
         */
        @Override
        public void onSubmitClick() {
            // 先暂时全部作为非null检测
            if (isBlank(viewModel.headImageId.get())) {
                ToastUtil.show(ExpertCommandActivity.this,getString(R.string.expert_apply_head_icon_hint));
                return;
            }

            if (isBlank(viewModel.name.get())) {
                ToastUtil.show(ExpertCommandActivity.this,getString(R.string.expert_apply_name_hint));
                return;
            }

            // Gender is checked through genderText, the shown label, while the command below takes
            // the mapped gender value.
            if (isBlank(viewModel.genderText.get())) {
                ToastUtil.show(ExpertCommandActivity.this,getString(R.string.expert_apply_gender_hint));
                return;
            }

            if (isBlank(viewModel.nation.get())) {
                ToastUtil.show(ExpertCommandActivity.this,getString(R.string.expert_apply_nation_hint));
                return;
            }

            if (isBlank(viewModel.idCard.get())) {
                ToastUtil.show(ExpertCommandActivity.this,getString(R.string.expert_apply_id_number_hint));
                return;
            }

            if (isBlank(viewModel.birthday.get())) {
                ToastUtil.show(ExpertCommandActivity.this,getString(R.string.expert_apply_birthday_hint));
                return;
            }

            if (isBlank(viewModel.birthPlace.get())) {
                ToastUtil.show(ExpertCommandActivity.this,getString(R.string.expert_apply_birth_place_hint));
                return;
            }

            if (isBlank(viewModel.homePlace.get())) {
                ToastUtil.show(ExpertCommandActivity.this,getString(R.string.expert_apply_address_hint));
                return;
            }

            if (isBlank(viewModel.phone.get())) {
                ToastUtil.show(ExpertCommandActivity.this,getString(R.string.expert_apply_phone_hint));
                return;
            }

            if (isBlank(viewModel.email.get())) {
                ToastUtil.show(ExpertCommandActivity.this,getString(R.string.expert_apply_email_hint));
                return;
            }


            // 跳转到下一个页面，保存已经填写的数据
            Intent intent = new Intent(ExpertCommandActivity.this,ExpertCommandNextActivity.class);
            // The phone number is sent as the command's loginName.
            if (viewModel != null) {
                command.setHeadImageId(viewModel.headImageId.get());
                command.setName(viewModel.name.get());
                command.setGender(viewModel.gender.get());
                command.setNation(viewModel.nation.get());
                command.setIdCard(viewModel.idCard.get());
                command.setBirthday(viewModel.birthday.get());
                command.setBirthPlace(viewModel.birthPlace.get());
                command.setHomePlace(viewModel.homePlace.get());
                command.setLoginName(viewModel.phone.get());
                command.setEmail(viewModel.email.get());
            }
            // The command is stored through ExpertAuthHolder before the next page starts.
            ExpertAuthHolder.saveExpertCommand(ExpertCommandActivity.this, command);

            // The extra is added only after an upload that succeeded on this screen; a headImageId
            // pre-filled from an earlier record travels only inside the command.
            if (headImageUploaded && uploadedImage != null) {
                intent.putExtra("headIconId", uploadedImage.getId());//用intent将上传的ID直接传往第二页
            }

            startActivity(intent);

        }

        @Override
        public void onBackClick() {
            ExpertCommandActivity.this.onBackPressed();
        }

        @Override
        public void onRecordClick() {
            startActivity(new Intent(ExpertCommandActivity.this, ExpertRecordActivity.class));
        }
    }

    /**
     * Returns true for null, empty and whitespace-only strings, so "  " counts as missing.
     */
    private static boolean isBlank(String s) {
        return s == null || "".equals(s.trim());
    }

    @Override
    protected final void initData() {

        // 查询审核记录
        final MedicalExpertAuthApplyRecordQO qo = new MedicalExpertAuthApplyRecordQO();
        // currentUser is assigned here before the query, and the upload failure path and
        // showHeadImage read it later.
        currentUser = getCurrentUser();
        // With an empty user type the id comes from LoginUtils.getUserId, not from currentUser.
        if (TextUtils.isEmpty(currentUser.getUserType())) {
            qo.setUserId(LoginUtils.getUserId(ExpertCommandActivity.this));
        }else{
            qo.setUserId(currentUser.getId());
        }
        // Asks for a list result, and only the first element is used below.
        qo.setResultType(BaseQO.RESULT_TYPE_LIST);
        PostEngine.requestObject(ExpertApi.QUERY_AUTH_APPLY_RECORD, qo, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                List<MedicalExpertAuthApplyRecord> list = resultO.getList(MedicalExpertAuthApplyRecord.class);
                if (list != null && list.size() > 0) {
                    MedicalExpertAuthApplyRecord record = list.get(0);
                    if (record != null) {
                        // Server values overwrite whatever is in the fields when the reply
                        // arrives, including anything typed in the meantime.
                        viewModel.headImageId.set(record.getHeadImageId());
                        viewModel.name.set(record.getName());
                        viewModel.gender.set(record.getGender());
                        // Any other gender value, or none, leaves genderText as it was, while gender
                        // still takes the raw value.
                        switch (record.getGender() == null ? "" : record.getGender()) {
                            case "male":
                                viewModel.genderText.set("男");
                                break;
                            case "female":
                                viewModel.genderText.set("女");
                                break;
                            default:
                                break;
                        }
                        viewModel.nation.set(record.getNation());
                        viewModel.idCard.set(record.getIdCard());
                        if (record.getBirthday() != null) {
                            // The date is formatted as yyyy-MM-dd, so 2 March 1980 becomes
                            // "1980-03-02".
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                            viewModel.birthday.set(format.format(record.getBirthday()));
                        }
                        viewModel.birthPlace.set(record.getBirthPlace());
                        viewModel.homePlace.set(record.getHomePlace());
                        viewModel.phone.set(record.getLoginName());
                        viewModel.email.set(record.getEmail());
                    }
                    // The shared static preferences on ExpertAuthHolder are created from
                    // "config_base" on first use, so the editor below always has a target.
                    if (ExpertAuthHolder.sharedPreferences == null) {
                        ExpertAuthHolder.sharedPreferences = ExpertCommandActivity.this.getSharedPreferences("config_base", MODE_PRIVATE);
                    }
                    // A null first record removes the cached "expert_query_id" entry; otherwise
                    // the whole record is stored there as JSON.
                    SharedPreferences.Editor editor = ExpertAuthHolder.sharedPreferences.edit();
                    (record == null ? editor.remove("expert_query_id")
                            : editor.putString("expert_query_id", JsonUtils.toJson(record))).apply();
                    //显示头像
                    ImageLoader.init();
                    String headPath = null;
                    // A record without a head image or spec map throws here, the catch swallows
                    // it, and headPath stays null.
                    try {
                        if (!TextUtils.isEmpty(record.getHeadImage().getSpecImageMap().get("default"))) {
                            headPath = record.getHeadImage().getSpecImageMap().get("default");
                        }
                    } catch (Exception e) {
                        // 没有上传过头像
                    }
                    try {
                        if (TextUtils.isEmpty(headPath)) {
                            headPath = "drawable://" + R.drawable.photo_account_head_default;
                            if (TextUtils.equals(record.getGender(), "male")) {
                                headPath = "drawable://" + R.drawable.photo_account_head_male;
                            } else if (TextUtils.equals(record.getGender(), "female")) {
                                headPath = "drawable://" + R.drawable.photo_account_head_female;
                            }
                        }
                    } catch (Exception e) {
                        headPath = "drawable://" + R.drawable.photo_account_head_default;
                    }
                    ImageLoader.displayImage(headPath, binding.headImage);
                }
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                ToastUtil.show(ExpertCommandActivity.this, resultO.getMessage());
            }
        });


        // Built and shown on every initData call, separately from the query, whatever that query
        // returns.
        dialog = new HintDialog(ExpertCommandActivity.this);
        dialog.setTitle("提示");
        dialog.message = "请先查看审核记录,再考虑要不要重新填写";
        dialog.leftText = "查看记录";
        dialog.leftListener = new HintDialog.ActionListener() {
            @Override
            public void onAction() {
                dialog.dismiss();
                // The left button closes the dialog and opens the apply record screen; the right
                // one only closes it.
                startActivity(new Intent(ExpertCommandActivity.this, ExpertRecordActivity.class));
            }
        };
        dialog.rightText = "继续填写";
        dialog.rightListener = new HintDialog.ActionListener() {
            @Override
            public void onAction() {
                dialog.dismiss();
            }
        };
        dialog.show();
        // Marks the stored info as committed; any later accepted text input sets this flag back to
        // false.
        ExpertPreferences.put(ExpertCommandActivity.this, "isInfoCommitLastTime", true);
    }

    /**
     * Clicks are wired through FormListener in initBinding, so no events are registered here.
     */
    @Override
    protected final void initEvents() {

    }
}
