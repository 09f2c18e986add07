/*
 * Runs the member certification screen: it collects personal details through small input dialogs,
 * takes photos by camera or album followed by a crop step, uploads each photo once it is ready,
 * and posts the whole application. onCreate binds the views, loads any earlier application of the
 * current user to prefill the form, and registers every click handler. A photo slot tap sets
 * photoType and photoFileName; onActivityResult passes the picked image to cropImage, and the crop
 * result reaches showPhoto, which previews it and calls checkNetworkAndUpload and uploadPhoto.
 * Uploaded Image objects stay in fields until the submit handler copies their ids into the
 * command.
 */
package com.calvera.membership.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.calvera.baselibrary.config.AppConfig;
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.progress.listener.impl.UIProgressListener;
import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.user.entity.MedicalWorkerAuthApplyRecord;
import com.calvera.baselibrary.model.user.qo.MedicalWorkerAuthApplyRecordQO;
import com.calvera.baselibrary.model.user.qo.UserQO;
import com.calvera.baselibrary.tools.FileUtils;
import com.calvera.baselibrary.tools.NetworkUtils;
import com.calvera.baselibrary.tools.PermissionUtil;
import com.calvera.baselibrary.tools.PhoneUtil;
import com.calvera.baselibrary.tools.ToastUtil;
import com.calvera.baselibrary.tools.WindowUtil;
import com.calvera.baselibrary.tools.json.JsonUtils;
import com.calvera.baselibrary.tools.upload.FileEntity;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.membership.MembershipApi;
import com.calvera.membership.R;
import com.calvera.membership.model.command.MemberAuthApplyCommand;
import com.calvera.membership.widget.SexSelectPopup;

import java.io.File;

/**
 * 会员认证申请页
 *
 */
public class MemberAuthActivity extends BaseActivity {

    /**
     * 请求代码 私用
     */
    private static final int REQUEST_CODE_CAMERA = 4097;

    /**
     * Request code for the gallery pick; its result carries a content Uri that onActivityResult
     * resolves to a file path before cropping.
     */
    private static final int REQUEST_CODE_ALBUM = 4098;

    /**
     * Request code for the crop step; its result is read from cropFile, not from the returned
     * Intent, because cropImage points the cropper at that file through EXTRA_OUTPUT.
     */
    private static final int REQUEST_CODE_CROP = 4099;

    /**
     * 请求获取的图片类型
     */
    private static final int PHOTO_TYPE_PERSONAL = 1;
    /**
     * photoType holds one of these five values from the moment a slot is tapped until the crop
     * result reaches showPhoto, and the value is also passed on to uploadPhoto so the server reply
     * lands in the matching Image field.
     */
    private static final int PHOTO_TYPE_DEGREE = 2;
    private static final int PHOTO_TYPE_ID_CARD = 3;
    private static final int PHOTO_TYPE_WORK = 4;
    /**
     * The "other" slot has its own view, layout and file name, but uploadPhoto keeps Image fields
     * for the first four types only, so its upload result is not stored for submission.
     */
    private static final int PHOTO_TYPE_OTHER = 5;
    /**
     * 性别选择弹出框
     */
    SexSelectPopup sexSelectPopup;

    /**
     * 图片类型
     */
    int photoType = PHOTO_TYPE_PERSONAL;
    /**
     * Target file name inside the cache directory. Each slot tap rewrites it (for example
     * applyDegree.jpg), and cropImage replaces it with applyCrop.jpg, so every crop result for
     * every slot goes to the same file.
     */
    String photoFileName = "applyPersonal.jpg";
    /**
     * Set by the camera option just before the camera starts, and read in onActivityResult; if the
     * file exists after the camera returns, a new photo is taken to be ready.
     */
    File cameraFile;
    /**
     * Set by cropImage to the crop output path; onActivityResult for REQUEST_CODE_CROP checks that
     * it exists before showing and uploading it.
     */
    private File cropFile;

    /**
     * 弹出框
     */
    PopupWindow photoPopup;
    /**
     * These three options belong to the single photoPopup and are assigned only when the popup is
     * first inflated, so one set of listeners serves all five photo slots.
     */
    TextView cameraText, albumText, cancelText;

    /**
     * 个人信息UI
     */
    TextView nameText, mobileText, idCardText, sexText, emailText, degreeText, workTimeText, companyText;

    /**
     * 图片上传区域
     */
    ImageView personalPhotoView, degreePhotoView, idCardPhotoView, workPhotoView;
    /**
     * Preview for the "other" slot; showPhoto switches to it when photoType is PHOTO_TYPE_OTHER.
     */
    private ImageView otherPhotoView;

    /**
     * 申请记录
     */
    MedicalWorkerAuthApplyRecord authRecord;

    /**
     * 报名按钮
     */
    private Button submitButton;

    /**
     * 审核记录按钮
     */
    private TextView recordText;

    /**
     * 布局
     */
    private RelativeLayout nameLayout, idCardLayout, sexLayout, emailLayout, degreeLayout, workTimeLayout, companyLayout;
    /**
     * Tapping any of these photo layouts first records which slot is active, then opens the shared
     * picker popup.
     */
    private RelativeLayout personalPhotoLayout, degreePhotoLayout, idCardPhotoLayout, workPhotoLayout, otherPhotoLayout;

    /**
     * 已上传的图片
     */
    Image headImage, educationImage, idCardImage, workImage;
    /**
     * Server ids sent with the application. They are filled from an earlier record in onCreate, or
     * overwritten at submit time by the id of an Image just uploaded; null means no image is sent
     * for that slot.
     */
    String headImageId, educationImageId, idCardImageId, workImageId;

    /**
     * 判断sd卡是否已经挂载
     *
     * @return 挂载返回true，否则返回false
     */
    static boolean isSdCardMounted() {
        // Compares the external storage state with MEDIA_MOUNTED. The check runs both before a
        // camera or crop output file is chosen and again when those results return, since both
        // files live under external cache storage.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Builds the whole screen: binds views, starts the lookup of a previous application, then
     * wires every field and photo handler. Handlers all write into the shared fields, and the
     * submit handler reads them later.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below; otherwise every lookup
        // returns null and the later setText and setOnClickListener calls fail.
        this.setContentView(R.layout.activity_member_auth);
        //初始化UI
        this.nameText = (TextView) this.findViewById(R.id.tv_name);
        this.mobileText = (TextView) this.findViewById(R.id.tv_number);
        this.idCardText = (TextView) this.findViewById(R.id.tv_id_card);
        this.sexText = (TextView) this.findViewById(R.id.tv_sex);
        this.emailText = (TextView) this.findViewById(R.id.tv_email);
        this.degreeText = (TextView) this.findViewById(R.id.tv_degree);
        this.workTimeText = (TextView) this.findViewById(R.id.tv_work_time);
        this.companyText = (TextView) this.findViewById(R.id.tv_company);

        this.personalPhotoView = (ImageView) this.findViewById(R.id.iv_personal_photo);
        this.degreePhotoView = (ImageView) this.findViewById(R.id.iv_degree_photo);
        this.idCardPhotoView = (ImageView) this.findViewById(R.id.iv_id_card_photo);
        this.workPhotoView = (ImageView) this.findViewById(R.id.iv_work_photo);
        this.otherPhotoView = (ImageView) this.findViewById(R.id.iv_other_photo);

        this.nameLayout = (RelativeLayout) this.findViewById(R.id.rl_name);
        this.idCardLayout = (RelativeLayout) this.findViewById(R.id.rl_id_card);
        this.sexLayout = (RelativeLayout) this.findViewById(R.id.rl_sex);
        this.emailLayout = (RelativeLayout) this.findViewById(R.id.rl_email);
        this.degreeLayout = (RelativeLayout) this.findViewById(R.id.rl_degree);
        this.workTimeLayout = (RelativeLayout) this.findViewById(R.id.rl_work_time);
        this.companyLayout = (RelativeLayout) this.findViewById(R.id.rl_company);
        this.personalPhotoLayout = (RelativeLayout) this.findViewById(R.id.rl_personal_photo);
        this.degreePhotoLayout = (RelativeLayout) this.findViewById(R.id.rl_degree_photo);
        this.idCardPhotoLayout = (RelativeLayout) this.findViewById(R.id.rl_id_card_photo);
        this.workPhotoLayout = (RelativeLayout) this.findViewById(R.id.rl_work_photo);
        this.otherPhotoLayout = (RelativeLayout) this.findViewById(R.id.rl_other_photo);

        this.submitButton = (Button) this.findViewById(R.id.btn_submit);
        this.recordText = (TextView) this.findViewById(R.id.tv_recode);

        this.initData();
        // The earlier application is looked up only when a user is present; with no user the form
        // starts empty and only the handlers are registered.
        if (this.currentUser != null) {

            final UserQO userQo = new UserQO();
            userQo.setId(this.currentUser.getId());
            MedicalWorkerAuthApplyRecordQO recordQo = new MedicalWorkerAuthApplyRecordQO();
            recordQo.setUserQO(userQo);
            // Asks for one unique record for this user, with its images and user data fetched, so
            // the success callback can read a single MedicalWorkerAuthApplyRecord and its image
            // spec maps.
            recordQo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
            recordQo.setFetchApplyRecordImages(true);
            recordQo.setFetchUser(true);
            // The loading indicator shown here is hidden in both onSuccess and onFailed, so it
            // never stays up after the request finishes.
            this.showLoading();
            PostEngine.requestObject(MembershipApi.QUERY_AUTH_APPLY_RECORD, recordQo, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO jsonResultO) {
                    hideLoading();
                    // authRecord is null when the user has never applied; the profile fields below
                    // are still filled, but the record-based prefill is skipped.
                    authRecord = jsonResultO.getObject(MedicalWorkerAuthApplyRecord.class);

                    // Name, ID card and mobile come from the current user profile, not from the
                    // record, and each field is set only when its source value is non-null.
                    if (currentUser.getBaseInfo() != null) {
                        if (currentUser.getBaseInfo().getName() != null) {
                            nameText.setText(currentUser.getBaseInfo().getName());
                        }
                        if (currentUser.getBaseInfo().getIdCard() != null) {
                            idCardText.setText(currentUser.getBaseInfo().getIdCard());
                        }
                    }
                    if (currentUser.getContactInfo() != null && currentUser.getContactInfo().getMobile() != null) {
                        mobileText.setText(currentUser.getContactInfo().getMobile());
                    }
                    // With an earlier application present, the form is prefilled from it so that
                    // resubmitting needs only the changed parts.
                    if (authRecord != null) {
                        // The dialog does not block; prefilling below runs at once, and "continue"
                        // simply closes the dialog with the form already filled.
                        new AlertDialog.Builder(MemberAuthActivity.this).setTitle("温馨提示").setMessage("请先查看审核记录，再考虑要不要重新申请")
                                .setPositiveButton("查看记录", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // This launch sends no extras, unlike the record button
                                        // handler, which adds a query object holding the user id.
                                        startActivity(new Intent("action.audit.record"));
                                    }
                                }).setNegativeButton("继续填写", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        }).show();
                        // Gender is stored as "male" or "female" and shown in Chinese; any other
                        // non-empty value leaves the sex field unchanged.
                        if (currentUser.getBaseInfo() != null && !TextUtils.isEmpty(currentUser.getBaseInfo().getGender())) {
                            if (TextUtils.equals(currentUser.getBaseInfo().getGender(), "male")) {
                                sexText.setText("男");
                            } else if (TextUtils.equals(currentUser.getBaseInfo().getGender(), "female")) {
                                sexText.setText("女");
                            }
                        }
                        if (currentUser.getContactInfo() != null) {
                            emailText.setText(nullToEmpty(currentUser.getContactInfo().getEmail()));
                        }
                        degreeText.setText(nullToEmpty(authRecord.getEducation()));
                        // Work years arrive as a number object; null shows as an empty field, and
                        // for example 5 is shown as "5".
                        workTimeText.setText(authRecord.getWorkYears() == null ? "" : String.valueOf(authRecord.getWorkYears()));
                        companyText.setText(nullToEmpty(authRecord.getUnitName()));
                        ImageLoader.getInstance();
                        // An earlier image is reused only if it has an id and a "default" URL in
                        // its spec map. Setting headImageId keeps that image in the next
                        // submission unless a new upload replaces it.
                        if (authRecord.getHeadImage() != null && authRecord.getHeadImage().getId() != null && authRecord.getHeadImage().getSpecImageMap() != null && authRecord.getHeadImage().getSpecImageMap().get("default") != null) {
                            headImageId = authRecord.getHeadImage().getId();
                            ImageLoader.displayImage(authRecord.getHeadImage().getSpecImageMap().get("default"), personalPhotoView);
                        } else {
                            // Clearing the id makes sure a partial image entry is not resubmitted,
                            // and the placeholder invites a new upload.
                            headImageId = null;
                            personalPhotoView.setImageResource(R.drawable.ic_def_photo_upload);
                        }

                        if (authRecord.getEducationImage() != null && authRecord.getEducationImage().getId() != null && authRecord.getEducationImage().getSpecImageMap() != null && authRecord.getEducationImage().getSpecImageMap().get("default") != null) {
                            educationImageId = authRecord.getEducationImage().getId();
                            ImageLoader.displayImage(authRecord.getEducationImage().getSpecImageMap().get("default"), degreePhotoView);
                        } else {
                            educationImageId = null;
                            degreePhotoView.setImageResource(R.drawable.ic_def_photo_upload);
                        }

                        if (authRecord.getIdCardImage() != null && authRecord.getIdCardImage().getId() != null && authRecord.getIdCardImage().getSpecImageMap() != null && authRecord.getIdCardImage().getSpecImageMap().get("default") != null) {
                            idCardImageId = authRecord.getIdCardImage().getId();
                            ImageLoader.displayImage(authRecord.getIdCardImage().getSpecImageMap().get("default"), idCardPhotoView);
                        } else {
                            idCardImageId = null;
                            idCardPhotoView.setImageResource(R.drawable.ic_def_photo_upload);
                        }

                        if (authRecord.getWorkImage() != null && authRecord.getWorkImage().getId() != null && authRecord.getWorkImage().getSpecImageMap() != null && authRecord.getWorkImage().getSpecImageMap().get("default") != null) {
                            workImageId = authRecord.getWorkImage().getId();
                            ImageLoader.displayImage(authRecord.getWorkImage().getSpecImageMap().get("default"), workPhotoView);
                        } else {
                            workImageId = null;
                            workPhotoView.setImageResource(R.drawable.ic_def_photo_upload);
                        }
                    }

                }

                @Override
                public void onFailed(JSONResultO jsonResultO) {
                    hideLoading();
                    ToastUtil.show(MemberAuthActivity.this, jsonResultO.getMessage());
                }
            });
        }

        //提交按钮UI响应
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            // Validates the three required fields, settles which image ids to send, builds a
            // MemberAuthApplyCommand and posts it. Everything else is optional and is sent as
            // whatever text the fields hold.
            @Override
            public void onClick(View view) {
                String nameStr = nameText.getText().toString().trim(),
                        mobileStr = mobileText.getText().toString().trim(),
                        idCardStr = idCardText.getText().toString().trim();
                // A photo uploaded in this session overrides the id loaded from the earlier
                // record; if nothing was uploaded for a slot, the loaded id stays.
                if (headImage != null) {
                    headImageId = headImage.getId();
                }
                if (educationImage != null) {
                    educationImageId = educationImage.getId();
                }
                if (idCardImage != null) {
                    idCardImageId = idCardImage.getId();
                }
                if (workImage != null) {
                    workImageId = workImage.getId();
                }

                // Checks run in a fixed order (name, mobile, ID card) and stop at the first empty
                // one, so only one message is shown per tap. Example: an empty name and an empty
                // ID card show only the name message.
                boolean flag = true;
                if (TextUtils.isEmpty(nameStr)) {
                    flag = false;
                    ToastUtil.show(MemberAuthActivity.this, "补全姓名信息再报名");
                } else if (TextUtils.isEmpty(mobileStr)) {
                    flag = false;
                    ToastUtil.show(MemberAuthActivity.this, "请重新认证，补全手机号信息再报名");
                } else if (TextUtils.isEmpty(idCardStr)) {
                    flag = false;
                    ToastUtil.show(MemberAuthActivity.this, "请补全身份证号信息再报名");
                }
                if (flag) {
                    // The command gets the untrimmed text, while the checks above used trimmed
                    // copies; a field holding only spaces fails validation.
                    MemberAuthApplyCommand applyCommand = new MemberAuthApplyCommand();
                    applyCommand.setName(nameText.getText().toString());
                    applyCommand.setMobile(mobileText.getText().toString());
                    applyCommand.setIdCard(idCardText.getText().toString());
                    applyCommand.setEmail(emailText.getText().toString());
                    applyCommand.setEducation(degreeText.getText().toString());
                    // Work years are sent as text; the work time dialog only accepts empty input
                    // or 1 to 99, so the field holds one of those or a value loaded from the
                    // record.
                    applyCommand.setWorkYears(workTimeText.getText().toString());
                    applyCommand.setUnitName(companyText.getText().toString());
                    // The shown Chinese label is mapped back to "male" or "female"; if the sex
                    // field holds neither label, no gender is set on the command.
                    if (TextUtils.equals(sexText.getText().toString(), "男")) {
                        applyCommand.setGender("male");
                    } else if (TextUtils.equals(sexText.getText().toString(), "女")) {
                        applyCommand.setGender("female");
                    }
                    if (currentUser != null && currentUser.getId() != null) {
                        applyCommand.setUserId(currentUser.getId());
                    }
                    // Each image id is set only when known, so slots without an image stay unset
                    // on the command.
                    if (headImageId != null) {
                        applyCommand.setHeadImageId(headImageId);
                    }
                    if (educationImageId != null) {
                        applyCommand.setEducationImageId(educationImageId);
                    }
                    if (idCardImageId != null) {
                        applyCommand.setIdCardImageId(idCardImageId);
                    }
                    if (workImageId != null) {
                        applyCommand.setWorkImageId(workImageId);
                    }
                    showLoading();
                    // On success the screen closes; on failure the form stays as it is and the
                    // server message is shown, so the user can retry.
                    PostEngine.requestObject(MembershipApi.APPLY_MEMBER_AUTH, applyCommand, new NetResponseListener() {
                        @Override
                        public void onSuccess(JSONResultO jsonResultO) {
                            hideLoading();
                            ToastUtil.show(MemberAuthActivity.this, "提交成功！");
                            finish();
                        }

                        @Override
                        public void onFailed(JSONResultO jsonResultO) {
                            hideLoading();
                            ToastUtil.show(MemberAuthActivity.this, jsonResultO.getMessage());
                        }
                    });
                }
            }
        });
        //审核记录UI响应
        this.recordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the review record screen with a query object carrying the user id and a
                // request to fetch the user; with no current user the tap does nothing.
                Intent intent = new Intent("action.audit.record");
                if (currentUser != null) {
                    MedicalWorkerAuthApplyRecordQO medicalWorkerAuthApplyRecordQO = new MedicalWorkerAuthApplyRecordQO();
                    medicalWorkerAuthApplyRecordQO.setUserId(currentUser.getId());
                    medicalWorkerAuthApplyRecordQO.setFetchUser(true);
                    intent.putExtra("medicalWorkerAuthApplyRecordQO", medicalWorkerAuthApplyRecordQO);
                    startActivity(intent);
                }
            }
        });


        //姓名选择UI响应
        this.nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder nameDialogBuilder = new AlertDialog.Builder(MemberAuthActivity.this);
                nameDialogBuilder.setTitle("请输入您的姓名");
                // The edit box height is 50 density-independent pixels turned into pixels; for
                // example with density 3.0 it is 150 pixels. The same sizing is used by every
                // input dialog on this screen.
                LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, (int) (getResources().getDisplayMetrics().density * 50));
                final EditText nameEdit = new EditText(MemberAuthActivity.this);
                nameEdit.setLayoutParams(nameParams);
                nameDialogBuilder.setView(nameEdit);
                nameDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The name is accepted as typed, including empty text; an empty name is
                        // only caught by the submit check.
                        nameText.setText(nameEdit.getText());
                        dialogInterface.dismiss();
                    }
                });
                nameDialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                nameDialogBuilder.show();
            }
        });


        //身份证选择UI响应
        this.idCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder idCardDialogBuilder = new AlertDialog.Builder(MemberAuthActivity.this);
                idCardDialogBuilder.setTitle("请输入您的身份证号");

                final LinearLayout.LayoutParams idCardParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (getResources().getDisplayMetrics().density * 50));
                final EditText idCardEdit = new EditText(MemberAuthActivity.this);
                idCardEdit.setLayoutParams(idCardParams);

                idCardDialogBuilder.setView(idCardEdit);
                idCardDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The ID card text is only copied when PhoneUtil.isValidIdCard accepts it;
                        // otherwise the earlier value stays and a message is shown.
                        if (PhoneUtil.isValidIdCard(idCardEdit.getText().toString())) {
                            idCardText.setText(idCardEdit.getText());
                        } else {
                            ToastUtil.show(MemberAuthActivity.this, "身份证不合法");
                        }
                        // The dialog closes in both cases, so an invalid entry must be typed again
                        // from a fresh dialog.
                        dialogInterface.dismiss();
                    }
                });
                idCardDialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                idCardDialogBuilder.show();
            }
        });
        //性别选择UI响应
        this.sexLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new popup is built on every tap; its listener matches the clicked view id
                // against male, female and cancel and closes the popup in each case.
                sexSelectPopup = new SexSelectPopup(MemberAuthActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.tv_sex_male) {
                            sexText.setText("男");
                            sexSelectPopup.dismiss();
                        } else if (v.getId() == R.id.tv_sex_female) {
                            sexText.setText("女");
                            sexSelectPopup.dismiss();
                        } else if (v.getId() == R.id.tv_sex_cancle) {
                            sexSelectPopup.dismiss();
                        }
                    }
                });
                // The popup is anchored to the scroll view of this layout and shown at the bottom
                // centre of the screen.
                sexSelectPopup.showAtLocation((View) findViewById(R.id.sv_member_auth), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        //邮箱选择UI响应
        this.emailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder emailDialogBuilder = new AlertDialog.Builder(MemberAuthActivity.this);
                emailDialogBuilder.setTitle("请输入您的邮箱");
                LinearLayout.LayoutParams emailParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, (int) (getResources().getDisplayMetrics().density * 50));
                final EditText emailEdit = new EditText(MemberAuthActivity.this);
                emailEdit.setLayoutParams(emailParams);
                emailDialogBuilder.setView(emailEdit);
                emailDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Email text is copied without any format check.
                        emailText.setText(emailEdit.getText());
                        dialogInterface.dismiss();
                    }
                });
                emailDialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                emailDialogBuilder.show();
            }
        });


        //学历选择UI响应
        this.degreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder degreeDialogBuilder = new AlertDialog.Builder(MemberAuthActivity.this);
                degreeDialogBuilder.setTitle("请输入您的学历");
                LinearLayout.LayoutParams degreeParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, (int) (getResources().getDisplayMetrics().density * 50));
                final EditText degreeEdit = new EditText(MemberAuthActivity.this);
                degreeEdit.setLayoutParams(degreeParams);
                degreeDialogBuilder.setView(degreeEdit);
                degreeDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Education is free text and is copied as typed.
                        degreeText.setText(degreeEdit.getText());
                        dialogInterface.dismiss();
                    }
                });
                degreeDialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                degreeDialogBuilder.show();
            }
        });

        //工作年限选择
        workTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder workTimeDialogBuilder = new AlertDialog.Builder(MemberAuthActivity.this);
                workTimeDialogBuilder.setTitle("请输入您的工作年限");
                LinearLayout.LayoutParams workTimeParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, (int) (getResources().getDisplayMetrics().density * 50));
                final EditText workTimeEdit = new EditText(MemberAuthActivity.this);
                // A numeric input type limits the keyboard to digits, so the parseInt below only
                // sees digit strings.
                workTimeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                workTimeEdit.setLayoutParams(workTimeParams);
                workTimeDialogBuilder.setView(workTimeEdit);
                workTimeDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (!TextUtils.isEmpty(workTimeEdit.getText().toString())) {
                            // Input longer than two digits is treated as 100 without parsing it,
                            // which also avoids parsing very long digit strings; only 1 to 99
                            // pass. Examples: "5" is kept, "0" is rejected, "150" becomes 100 and
                            // is rejected.
                            int workTime = workTimeEdit.getText().length() > 2 ? 100 : Integer.parseInt(workTimeEdit.getText().toString());
                            if (workTime > 0 && workTime < 100) {
                                workTimeText.setText(workTimeEdit.getText());
                            } else {
                                ToastUtil.show(MemberAuthActivity.this, "请填写0-100之间的工作年限");
                            }
                        } else {
                            // Confirming an empty box clears the work years field.
                            workTimeText.setText(workTimeEdit.getText());
                        }
                        dialogInterface.dismiss();
                    }
                });
                workTimeDialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                workTimeDialogBuilder.show();
            }
        });
        //工作单位选择UI响应
        this.companyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder companyDialogBuilder = new AlertDialog.Builder(MemberAuthActivity.this);
                companyDialogBuilder.setTitle("请输入您的工作单位");
                LinearLayout.LayoutParams companyParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, (int) (getResources().getDisplayMetrics().density * 50));
                final EditText companyEdit = new EditText(MemberAuthActivity.this);
                companyEdit.setLayoutParams(companyParams);
                companyDialogBuilder.setView(companyEdit);
                companyDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The work unit name is copied as typed.
                        companyText.setText(companyEdit.getText());
                        dialogInterface.dismiss();
                    }
                });
                companyDialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                companyDialogBuilder.show();
            }
        });
        //个人照片选择UI响应
        this.personalPhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The slot and its file name are stored before the popup opens, because the shared
                // popup listeners read photoType and photoFileName only when an option is tapped.
                photoType = PHOTO_TYPE_PERSONAL;
                photoFileName = "applyPersonal.jpg";
                // The popup is built once, by whichever slot is tapped first; later taps from any
                // slot take the else branch and only show it again.
                if (photoPopup == null) {
                    //加载弹出框
                    View photoContentView = LayoutInflater.from(MemberAuthActivity.this).inflate(R.layout.popup_pick_photo_selector, null);
                    cameraText = (TextView) photoContentView.findViewById(R.id.tv_popup_camera);
                    albumText = (TextView) photoContentView.findViewById(R.id.tv_popup_album);
                    cancelText = (TextView) photoContentView.findViewById(R.id.tv_popup_cancel);
                    cameraText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The camera starts only if PermissionUtil.checkCamera passes; the
                            // popup is closed in either case.
                            if (PermissionUtil.checkCamera(MemberAuthActivity.this)) {
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // 判断存储卡是否可以用，可用进行存储
                                if (isSdCardMounted()) {
                                    // The capture file is named after the active slot, for example
                                    // applyPersonal.jpg, inside the app's own cache directory on
                                    // external storage.
                                    cameraFile = new File(StorageUtils.getOwnCacheDirectory(MemberAuthActivity.this, "zhenjiang/tempCache"), photoFileName);
                                    // 删除原来名为photoFileName的文件
                                    if (cameraFile != null && cameraFile.exists()) {
                                        try {
                                            cameraFile.delete();
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                    // EXTRA_OUTPUT makes the camera write the full image into
                                    // cameraFile instead of returning it in the result Intent.
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                                }
                                // If storage is not mounted, the camera still starts without an
                                // output file, and onActivityResult then shows the missing storage
                                // message.
                                MemberAuthActivity.this.startActivityForResult(intent, REQUEST_CODE_CAMERA);
                            }
                            photoPopup.dismiss();
                        }
                    });

                    albumText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The album opens only after the storage permission check passes; the
                            // result is a content Uri handled under REQUEST_CODE_ALBUM.
                            if (PermissionUtil.checkStorage(MemberAuthActivity.this)) {
                                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(intent, REQUEST_CODE_ALBUM);
                            }
                            photoPopup.dismiss();
                        }
                    });

                    cancelText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            photoPopup.dismiss();
                        }
                    });

                    // Full width and content height, so the three options sit as a bar across the
                    // bottom of the screen.
                    photoPopup = new PopupWindow(photoContentView, ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    photoPopup.setTouchable(true);
                    photoPopup.setOutsideTouchable(true);
                    photoPopup.setFocusable(true);
                    // A non-null background drawable is set together with outside-touchable, which
                    // PopupWindow relies on for outside-touch dismissal on older Android versions.
                    photoPopup.setBackgroundDrawable(new BitmapDrawable());
                    //背景变暗
                    WindowUtil.setBackgroundAlpha(0.2f, MemberAuthActivity.this);
                    photoPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    // A touch outside the popup closes it and consumes the event; all other
                    // touches go on to the popup content.
                    photoPopup.setTouchInterceptor(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                                photoPopup.dismiss();
                                return true;
                            }
                            return false;
                        }
                    });
                    // Every way of closing (an option, cancel, outside touch) ends here, so the
                    // dimming is always undone.
                    photoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                        @Override
                        public void onDismiss() {
                            WindowUtil.setBackgroundAlpha(1f, MemberAuthActivity.this);
                        }
                    });
                } else {
                    // Reuse path: dim the window again and show the existing popup; its listeners
                    // pick up the new photoType and photoFileName.
                    WindowUtil.setBackgroundAlpha(0.2f, MemberAuthActivity.this);
                    photoPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }
            }
        });


        //学历证书照片选择UI响应
        this.degreePhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same flow as the personal slot, with the degree type and file name. If this slot
                // is tapped first, it is this block that builds the shared popup.
                photoType = PHOTO_TYPE_DEGREE;
                photoFileName = "applyDegree.jpg";
                if (photoPopup == null) {
                    //加载弹出框
                    View photoContentView = LayoutInflater.from(MemberAuthActivity.this).inflate(R.layout.popup_pick_photo_selector, null);
                    cameraText = (TextView) photoContentView.findViewById(R.id.tv_popup_camera);
                    albumText = (TextView) photoContentView.findViewById(R.id.tv_popup_album);
                    cancelText = (TextView) photoContentView.findViewById(R.id.tv_popup_cancel);
                    cameraText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PermissionUtil.checkCamera(MemberAuthActivity.this)) {
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // 判断存储卡是否可以用，可用进行存储
                                if (isSdCardMounted()) {
                                    cameraFile = new File(StorageUtils.getOwnCacheDirectory(MemberAuthActivity.this, "zhenjiang/tempCache"), photoFileName);
                                    // 删除原来名为photoFileName的文件
                                    if (cameraFile != null && cameraFile.exists()) {
                                        try {
                                            cameraFile.delete();
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                                }
                                MemberAuthActivity.this.startActivityForResult(intent, REQUEST_CODE_CAMERA);
                            }
                            photoPopup.dismiss();
                        }
                    });

                    albumText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PermissionUtil.checkStorage(MemberAuthActivity.this)) {
                                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(intent, REQUEST_CODE_ALBUM);
                            }
                            photoPopup.dismiss();
                        }
                    });

                    cancelText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            photoPopup.dismiss();
                        }
                    });

                    photoPopup = new PopupWindow(photoContentView, ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    photoPopup.setTouchable(true);
                    photoPopup.setOutsideTouchable(true);
                    photoPopup.setFocusable(true);
                    photoPopup.setBackgroundDrawable(new BitmapDrawable());
                    //背景变暗
                    WindowUtil.setBackgroundAlpha(0.2f, MemberAuthActivity.this);
                    photoPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    photoPopup.setTouchInterceptor(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                                photoPopup.dismiss();
                                return true;
                            }
                            return false;
                        }
                    });
                    photoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                        @Override
                        public void onDismiss() {
                            WindowUtil.setBackgroundAlpha(1f, MemberAuthActivity.this);
                        }
                    });
                } else {
                    WindowUtil.setBackgroundAlpha(0.2f, MemberAuthActivity.this);
                    photoPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }
            }
        });

        //身份证照片选择UI响应
        this.idCardPhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the personal slot, with the ID card type and file name
                // applyIdCard.jpg.
                photoType = PHOTO_TYPE_ID_CARD;
                photoFileName = "applyIdCard.jpg";
                if (photoPopup == null) {
                    //加载弹出框
                    View photoContentView = LayoutInflater.from(MemberAuthActivity.this).inflate(R.layout.popup_pick_photo_selector, null);
                    cameraText = (TextView) photoContentView.findViewById(R.id.tv_popup_camera);
                    albumText = (TextView) photoContentView.findViewById(R.id.tv_popup_album);
                    cancelText = (TextView) photoContentView.findViewById(R.id.tv_popup_cancel);
                    cameraText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PermissionUtil.checkCamera(MemberAuthActivity.this)) {
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // 判断存储卡是否可以用，可用进行存储
                                if (isSdCardMounted()) {
                                    cameraFile = new File(StorageUtils.getOwnCacheDirectory(MemberAuthActivity.this, "zhenjiang/tempCache"), photoFileName);
                                    // 删除原来名为photoFileName的文件
                                    if (cameraFile != null && cameraFile.exists()) {
                                        try {
                                            cameraFile.delete();
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                                }
                                MemberAuthActivity.this.startActivityForResult(intent, REQUEST_CODE_CAMERA);
                            }
                            photoPopup.dismiss();
                        }
                    });

                    albumText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PermissionUtil.checkStorage(MemberAuthActivity.this)) {
                                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(intent, REQUEST_CODE_ALBUM);
                            }
                            photoPopup.dismiss();
                        }
                    });

                    cancelText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            photoPopup.dismiss();
                        }
                    });

                    photoPopup = new PopupWindow(photoContentView, ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    photoPopup.setTouchable(true);
                    photoPopup.setOutsideTouchable(true);
                    photoPopup.setFocusable(true);
                    photoPopup.setBackgroundDrawable(new BitmapDrawable());
                    //背景变暗
                    WindowUtil.setBackgroundAlpha(0.2f, MemberAuthActivity.this);
                    photoPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    photoPopup.setTouchInterceptor(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                                photoPopup.dismiss();
                                return true;
                            }
                            return false;
                        }
                    });
                    photoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                        @Override
                        public void onDismiss() {
                            WindowUtil.setBackgroundAlpha(1f, MemberAuthActivity.this);
                        }
                    });
                } else {
                    WindowUtil.setBackgroundAlpha(0.2f, MemberAuthActivity.this);
                    photoPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }
            }
        });

        //工作证明照片选择UI响应
        this.workPhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the personal slot, with the work proof type and file name
                // applyWork.jpg.
                photoType = PHOTO_TYPE_WORK;
                photoFileName = "applyWork.jpg";
                if (photoPopup == null) {
                    //加载弹出框
                    View photoContentView = LayoutInflater.from(MemberAuthActivity.this).inflate(R.layout.popup_pick_photo_selector, null);
                    cameraText = (TextView) photoContentView.findViewById(R.id.tv_popup_camera);
                    albumText = (TextView) photoContentView.findViewById(R.id.tv_popup_album);
                    cancelText = (TextView) photoContentView.findViewById(R.id.tv_popup_cancel);
                    cameraText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PermissionUtil.checkCamera(MemberAuthActivity.this)) {
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // 判断存储卡是否可以用，可用进行存储
                                if (isSdCardMounted()) {
                                    cameraFile = new File(StorageUtils.getOwnCacheDirectory(MemberAuthActivity.this, "zhenjiang/tempCache"), photoFileName);
                                    // 删除原来名为photoFileName的文件
                                    if (cameraFile != null && cameraFile.exists()) {
                                        try {
                                            cameraFile.delete();
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                                }
                                MemberAuthActivity.this.startActivityForResult(intent, REQUEST_CODE_CAMERA);
                            }
                            photoPopup.dismiss();
                        }
                    });

                    albumText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PermissionUtil.checkStorage(MemberAuthActivity.this)) {
                                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(intent, REQUEST_CODE_ALBUM);
                            }
                            photoPopup.dismiss();
                        }
                    });

                    cancelText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            photoPopup.dismiss();
                        }
                    });

                    photoPopup = new PopupWindow(photoContentView, ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    photoPopup.setTouchable(true);
                    photoPopup.setOutsideTouchable(true);
                    photoPopup.setFocusable(true);
                    photoPopup.setBackgroundDrawable(new BitmapDrawable());
                    //背景变暗
                    WindowUtil.setBackgroundAlpha(0.2f, MemberAuthActivity.this);
                    photoPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    photoPopup.setTouchInterceptor(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                                photoPopup.dismiss();
                                return true;
                            }
                            return false;
                        }
                    });
                    photoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                        @Override
                        public void onDismiss() {
                            WindowUtil.setBackgroundAlpha(1f, MemberAuthActivity.this);
                        }
                    });
                } else {
                    WindowUtil.setBackgroundAlpha(0.2f, MemberAuthActivity.this);
                    photoPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }
            }
        });

        //其他照片选择UI响应
        this.otherPhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the personal slot, with the "other" type and file name
                // applyOther.jpg.
                photoType = PHOTO_TYPE_OTHER;
                photoFileName = "applyOther.jpg";
                if (photoPopup == null) {
                    //加载弹出框
                    View photoContentView = LayoutInflater.from(MemberAuthActivity.this).inflate(R.layout.popup_pick_photo_selector, null);
                    cameraText = (TextView) photoContentView.findViewById(R.id.tv_popup_camera);
                    albumText = (TextView) photoContentView.findViewById(R.id.tv_popup_album);
                    cancelText = (TextView) photoContentView.findViewById(R.id.tv_popup_cancel);
                    cameraText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PermissionUtil.checkCamera(MemberAuthActivity.this)) {
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // 判断存储卡是否可以用，可用进行存储
                                if (isSdCardMounted()) {
                                    cameraFile = new File(StorageUtils.getOwnCacheDirectory(MemberAuthActivity.this, "zhenjiang/tempCache"), photoFileName);
                                    // 删除原来名为photoFileName的文件
                                    if (cameraFile != null && cameraFile.exists()) {
                                        try {
                                            cameraFile.delete();
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                                }
                                MemberAuthActivity.this.startActivityForResult(intent, REQUEST_CODE_CAMERA);
                            }
                            photoPopup.dismiss();
                        }
                    });

                    albumText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PermissionUtil.checkStorage(MemberAuthActivity.this)) {
                                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(intent, REQUEST_CODE_ALBUM);
                            }
                            photoPopup.dismiss();
                        }
                    });

                    cancelText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            photoPopup.dismiss();
                        }
                    });

                    photoPopup = new PopupWindow(photoContentView, ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    photoPopup.setTouchable(true);
                    photoPopup.setOutsideTouchable(true);
                    photoPopup.setFocusable(true);
                    photoPopup.setBackgroundDrawable(new BitmapDrawable());
                    //背景变暗
                    WindowUtil.setBackgroundAlpha(0.2f, MemberAuthActivity.this);
                    photoPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    photoPopup.setTouchInterceptor(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                                photoPopup.dismiss();
                                return true;
                            }
                            return false;
                        }
                    });
                    photoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                        @Override
                        public void onDismiss() {
                            WindowUtil.setBackgroundAlpha(1f, MemberAuthActivity.this);
                        }
                    });
                } else {
                    WindowUtil.setBackgroundAlpha(0.2f, MemberAuthActivity.this);
                    photoPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }
            }
        });
    }


    /**
     * Sends each result to the next step: camera and album images go to cropImage, and crop output
     * goes to showPhoto. resultCode is not read; each branch judges the outcome from files or
     * returned data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A cancelled capture leaves no file, because the camera handler deleted any earlier
            // one, so the else branch resets the slot to its placeholder.
            case REQUEST_CODE_CAMERA:
                if (isSdCardMounted()) {
                    if (cameraFile != null && cameraFile.exists()) {
                        cropImage(Uri.fromFile(cameraFile));
                    } else {
                        // showPhoto with null resets the active slot's view to the placeholder and
                        // uploads nothing.
                        showPhoto(null);
                    }
                } else {
                    // Without mounted storage no capture file could have been chosen, so the user
                    // is told instead of cropping.
                    ToastUtil.show(this, "未找到存储卡，无法存储照片！");
                }
                break;
            case REQUEST_CODE_ALBUM:
                // A null Intent means the picker was left without a choice; the slot goes back to
                // its placeholder.
                if (data == null) {
                    showPhoto(null);
                    return;
                }
                Uri uri = data.getData();
                String[] proj = {MediaStore.Images.Media.DATA};
                if (uri == null) {
                    return;
                }
                // The DATA column gives a file path for the picked content Uri; the crop step then
                // works on a file Uri built from that path.
                Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                if (cursor == null) {
                    return;
                }
                // Only the first row is read; a pick result refers to a single image.
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(proj[0]);
                String imagePath = cursor.getString(columnIndex);
                cursor.close();

                // FileUtils.isInvalidImagePath decides whether the path can be used; if not, the
                // user is asked to choose again and no crop starts.
                if (FileUtils.isInvalidImagePath(imagePath)) {
                    ToastUtil.show(this, "图片格式不正确，请重新选择!");
                    return;
                }

                File imageFile = new File(imagePath);
                // Album images go through the same crop step as camera photos, so both sources end
                // in a square JPEG at cropFile.
                cropImage(Uri.fromFile(imageFile));
                break;
            case REQUEST_CODE_CROP:
                // Only an existing cropFile is shown and uploaded; a cancelled crop leaves nothing
                // there and resets the placeholder.
                if (isSdCardMounted()) {
                    if (cropFile != null && cropFile.exists()) {
                        showPhoto(cropFile);
                    } else {
                        showPhoto(null);
                    }
                } else {
                    ToastUtil.show(this, "未找到存储卡，无法存储照片！");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 剪裁图片
     */
    private void cropImage(Uri uri) {
        // 修改生成文件名称
        photoFileName = "applyCrop.jpg";
        // Starts the system crop activity on the given image Uri; the result returns under
        // REQUEST_CODE_CROP and is read from cropFile.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // An aspect of 1 to 1 forces a square crop for every photo slot.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // The output side is the screen width when known, else 1024; for example a width of 1080
        // yields a 1080 by 1080 crop.
        int outputSize = AppConfig.screenWidth > 0 ? AppConfig.screenWidth : 1024;
        intent.putExtra("outputX", outputSize);
        intent.putExtra("outputY", outputSize);
        // Scaling is allowed in both directions so that small images are also brought up to the
        // requested output size.
        intent.putExtra("scale", true).putExtra("scaleUpIfNeeded", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        // cropFile is set only when storage is mounted; otherwise the crop starts without
        // EXTRA_OUTPUT and the result handler shows the storage message.
        if (isSdCardMounted()) {
            //指定裁剪后生成的path
            cropFile = new File(StorageUtils.getOwnCacheDirectory(this, "zhenjiang/tempCache"), photoFileName);
            // 删除原来名为photoFileName的文件
            if (cropFile.exists()) {
                // The old applyCrop.jpg is removed so that, on return, an existing cropFile means
                // the crop wrote a new image.
                try {
                    cropFile.delete();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // EXTRA_OUTPUT makes the cropper write to cropFile rather than return bitmap data in
            // the Intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        }
        // photoType is left alone here, so the crop result is shown in the slot that started the
        // pick.
        this.startActivityForResult(intent, REQUEST_CODE_CROP);
    }

    /**
     * 显示预览并上传图像
     *
     * @param imageFile 待显示的图片文件
     */
    private void showPhoto(File imageFile) {

        // For the active slot, a null file resets the view to the placeholder; otherwise the name
        // is checked, the image previewed and compressed, and the upload started.
        FileEntity fileEntity;
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        //设置正在加载中的图片
        builder.showImageOnLoading(R.drawable.ic_def_photo_upload);
        //设置空Url时显示的图片
        builder.showImageForEmptyUri(R.drawable.ic_def_photo_upload);
        //设置加载失败时显示的图片
        builder.showImageOnFail(R.drawable.ic_def_photo_upload);
        //是否允许缓存在内存中
        builder.cacheInMemory(false);
        //是否将图片缓存到本地
        builder.cacheOnDisk(false);
        // Memory and disk caching are off because every crop is written to the same applyCrop.jpg
        // path; a cached copy under that URI could show an earlier photo.
        DisplayImageOptions photoOption = builder.build();
        // The branch is chosen by the photoType recorded at the slot tap; each case differs only
        // in its target view and the type passed on to the upload.
        switch (this.photoType) {
            case PHOTO_TYPE_PERSONAL:
                if (imageFile != null) {
                    // The FileEntity wraps the crop output; its file name drives checkImageFormat,
                    // and the same entity is compressed and uploaded.
                    fileEntity = new FileEntity(new File(imageFile.getAbsolutePath()));
                    if (this.checkImageFormat(fileEntity)) {
                        ImageLoader.getInstance();
                        ImageLoader.displayImage("file://" + imageFile.getAbsolutePath(), this.personalPhotoView, photoOption);
                        // The screen width is passed as both arguments, the same value used for
                        // the square crop size.
                        fileEntity.compress(AppConfig.screenWidth, AppConfig.screenWidth);
                        // The type is passed on so that the upload reply is stored in the field
                        // for this slot.
                        this.checkNetworkAndUpload(fileEntity, PHOTO_TYPE_PERSONAL);
                    } else {
                        // A rejected format leaves the slot showing the placeholder;
                        // checkImageFormat has already shown the message.
                        this.personalPhotoView.setImageResource(R.drawable.ic_def_photo_upload);
                    }
                } else {
                    this.personalPhotoView.setImageResource(R.drawable.ic_def_photo_upload);
                }
                break;
            // Same steps as the personal case, with the degree view and type.
            case PHOTO_TYPE_DEGREE:
                if (imageFile != null) {
                    fileEntity = new FileEntity(new File(imageFile.getAbsolutePath()));
                    if (this.checkImageFormat(fileEntity)) {
                        ImageLoader.getInstance();
                        ImageLoader.displayImage("file://" + imageFile.getAbsolutePath(), this.degreePhotoView, photoOption);
                        fileEntity.compress(AppConfig.screenWidth, AppConfig.screenWidth);
                        this.checkNetworkAndUpload(fileEntity, PHOTO_TYPE_DEGREE);
                    } else {
                        this.degreePhotoView.setImageResource(R.drawable.ic_def_photo_upload);
                    }
                } else {
                    this.degreePhotoView.setImageResource(R.drawable.ic_def_photo_upload);
                }
                break;
            case PHOTO_TYPE_ID_CARD:
                if (imageFile != null) {
                    fileEntity = new FileEntity(new File(imageFile.getAbsolutePath()));
                    if (this.checkImageFormat(fileEntity)) {
                        ImageLoader.getInstance();
                        ImageLoader.displayImage("file://" + imageFile.getAbsolutePath(), this.idCardPhotoView, photoOption);
                        fileEntity.compress(AppConfig.screenWidth, AppConfig.screenWidth);
                        this.checkNetworkAndUpload(fileEntity, PHOTO_TYPE_ID_CARD);
                    } else {
                        this.idCardPhotoView.setImageResource(R.drawable.ic_def_photo_upload);
                    }
                } else {
                    this.idCardPhotoView.setImageResource(R.drawable.ic_def_photo_upload);
                }
                break;
            case PHOTO_TYPE_WORK:
                if (imageFile != null) {
                    fileEntity = new FileEntity(new File(imageFile.getAbsolutePath()));
                    if (this.checkImageFormat(fileEntity)) {
                        ImageLoader.getInstance();
                        ImageLoader.displayImage("file://" + imageFile.getAbsolutePath(), this.workPhotoView, photoOption);
                        fileEntity.compress(AppConfig.screenWidth, AppConfig.screenWidth);
                        this.checkNetworkAndUpload(fileEntity, PHOTO_TYPE_WORK);
                    } else {
                        this.workPhotoView.setImageResource(R.drawable.ic_def_photo_upload);
                    }
                } else {
                    this.workPhotoView.setImageResource(R.drawable.ic_def_photo_upload);
                }
                break;
            // Same steps as the personal case, with the "other" view and type.
            case PHOTO_TYPE_OTHER:
                if (imageFile != null) {
                    fileEntity = new FileEntity(new File(imageFile.getAbsolutePath()));
                    if (this.checkImageFormat(fileEntity)) {
                        ImageLoader.getInstance();
                        ImageLoader.displayImage("file://" + imageFile.getAbsolutePath(), this.otherPhotoView, photoOption);
                        fileEntity.compress(AppConfig.screenWidth, AppConfig.screenWidth);
                        this.checkNetworkAndUpload(fileEntity, PHOTO_TYPE_OTHER);
                    } else {
                        this.otherPhotoView.setImageResource(R.drawable.ic_def_photo_upload);
                    }
                } else {
                    this.otherPhotoView.setImageResource(R.drawable.ic_def_photo_upload);
                }
                break;
            default:
                break;
        }

    }


    /**
     * 检查图像格式
     *
     * @param fileEntity 待上传的图像文件
     * @return true if图像可上传
     */
    private boolean checkImageFormat(FileEntity fileEntity) {
        // Returns true when the name ends in .jpg, .png, .JPG or .PNG, or when there is no name at
        // all; otherwise it shows a message and returns false.
        String fileName = fileEntity.getFileName();
        if (fileName != null) {
            // The match is case-sensitive on whole suffixes: "a.jpg" and "a.PNG" pass, while
            // "a.Jpg" and "a.jpeg" are rejected. Crop output is always named applyCrop.jpg, so it
            // passes.
            if (!fileName.endsWith(".jpg") && !fileName.endsWith(".png") && !fileName.endsWith(".JPG") && !fileName.endsWith(".PNG")) {
                ToastUtil.show(MemberAuthActivity.this, "请上传格式为jpg或png的图片!");
                return false;
            }
        }
        return true;
    }


    /**
     * 检查网络并上传文件
     */
    private void checkNetworkAndUpload(final FileEntity fileEntity, final int type) {

        // A result of 0 stops with a no-network message, 1 uploads at once, and any larger value
        // first asks for confirmation with a dialog about a non-Wi-Fi connection.
        int networkState = NetworkUtils.getNetworkType(this);
        if (networkState == 0) {
            ToastUtil.show(this, "当前无网络!");
        } else if (networkState > 1) {
            // The dialog holds fileEntity and type in final captures, so confirming uploads
            // exactly the photo that triggered it.
            final AlertDialog.Builder adb = new AlertDialog.Builder(this);
            adb.setTitle("网络类型").setMessage("现在是非wifi环境，是否继续上传照片！")
                    .setPositiveButton("继续上传", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            uploadPhoto(fileEntity, type);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Declining resets the view of the slot held in photoType when the button is
                    // pressed, removing the preview of the photo that was not uploaded.
                    showPhoto(null);
                }
            }).create().show();
        } else {
            // A network type of 1 uploads straight away without asking.
            uploadPhoto(fileEntity, type);
        }
    }

    /**
     * 上传文件
     */
    private void uploadPhoto(FileEntity fileEntity, final int type) {
        // The loading indicator stays up until the success or failure callback hides it.
        this.showLoading();
        PostEngine.uploadData(fileEntity, new UIProgressListener() {
            @Override
            public void onUIProgress(long currentBytes, long contentLength, boolean done) {
                new StringBuilder("currentBytes==").append(currentBytes).append("\n contentLength==").append(contentLength)
                        .append("\n done==").append(done);
            }
        }, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                hideLoading();
                // The server reply is stored by the type captured at upload time, not by the
                // current photoType, so a slot change while uploading still fills the right field.
                switch (type) {
                    case PHOTO_TYPE_PERSONAL:
                        headImage = jsonResultO.getObject(Image.class);
                        ToastUtil.show(MemberAuthActivity.this, "个人照片上传成功");
                        break;
                    case PHOTO_TYPE_DEGREE:
                        educationImage = jsonResultO.getObject(Image.class);
                        ToastUtil.show(MemberAuthActivity.this, "学历证书上传成功");
                        break;
                    case PHOTO_TYPE_ID_CARD:
                        idCardImage = jsonResultO.getObject(Image.class);
                        ToastUtil.show(MemberAuthActivity.this, "身份证上传成功");
                        break;
                    case PHOTO_TYPE_WORK:
                        workImage = jsonResultO.getObject(Image.class);
                        ToastUtil.show(MemberAuthActivity.this, "工作证明上传成功");
                        break;
                    default:
                        break;
                }
                new StringBuilder("response data==").append(JsonUtils.toJson(jsonResultO.getData()));
            }

            @Override
            public void onFailed(JSONResultO jsonResultO) {
                hideLoading();
                // On failure the Image field for this slot is left unchanged, so an earlier upload
                // or loaded id is still what gets submitted.
                ToastUtil.show(MemberAuthActivity.this, jsonResultO.getMessage());
            }
        }, new PostEngine.OnCallListener() {
            @Override
            public void onListenCall(okhttp3.Call call) {

            }
        });
    }

    /**
     * 将null转化成空字符串
     */
    private static String nullToEmpty(String str) {
        // Keeps setText calls in the prefill from showing the text "null" for missing record
        // values.
        return str == null ? "" : str;
    }

}
