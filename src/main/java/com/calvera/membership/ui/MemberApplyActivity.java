/*
 * Shows the membership application screen to a logged-in medical worker. It fills in the user's
 * name, the organization's intro and name, and the user's office, title and profession, and lets
 * the user share or copy the address of the application form. onCreate first starts an
 * asynchronous request for the form address, then checks login and user type. It finishes the
 * activity for anyone not logged in, or whose type is neither "doctor" nor "medical_worker". The
 * request's callbacks write formUrl or errorMessage, and the upload button's click handler reads
 * them later. The share dialog and launcher bitmap are built on the first click and reused after
 * that.
 */
package com.calvera.membership.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.calvera.baselibrary.account.LoginUtils;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseCommand;
import com.calvera.baselibrary.model.organization.entity.Organization;
import com.calvera.baselibrary.model.user.entity.MedicalWorker;
import com.calvera.baselibrary.tools.ToastUtil;
import com.calvera.baselibrary.tools.html.HtmlImageGetter;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.module.organization.OrganizationHelper;
import com.calvera.baseresource.module.share.ShareUtils;
import com.calvera.baseresource.module.share.dialog.ShareDialog;
import com.calvera.baseresource.module.share.dialog.ShareView;
import com.calvera.membership.MembershipApi;
import com.calvera.membership.R;

public class MemberApplyActivity extends BaseActivity {
    private TextView userNameView;
    TextView orgNameView;
    private TextView administrativeOfficeView;
    private TextView titleView;
    private TextView professionView;
    TextView introView;
    /**
     * Current line limit of the intro view: 5 means collapsed and Integer.MAX_VALUE means
     * expanded. The toggle handler tests for exactly 5, so both values must change together.
     */
    int introMaxLines = 5;
    private Button uploadButton;
    /**
     * Written only by the form-address request's success callback, so it stays null while the
     * request is pending or after it fails. The upload click handler uses null to choose between
     * sharing and showing an error.
     */
    String formUrl;
    /**
     * Server message from a failed form-address request. The click handler puts a generic
     * network-error text here if it is still null when clicked.
     */
    String errorMessage;
    /**
     * Built on the first upload click that has a form address, then reused by later clicks.
     */
    ShareDialog shareDialog;
    Bitmap launcherIcon;
    /**
     * Passed as the title to ShareUtils.share for both the QQ and WeChat targets.
     */
    String shareTitle = "入会表格提交地址";
    String shareContent = "请在电脑浏览器上打开此链接下载表格填写并提交";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_apply);

        uploadButton = (Button) findViewById(R.id.btn_upload_data);
        introView = (TextView) findViewById(R.id.tv_org_apply_intro);

        userNameView = (TextView) findViewById(R.id.tv_user_name);
        orgNameView = (TextView) findViewById(R.id.tv_org_name);

        administrativeOfficeView = (TextView) findViewById(R.id.tv_administrativeOffice_name);
        titleView = (TextView) findViewById(R.id.tv_title);
        professionView = (TextView) findViewById(R.id.tv_profession_name);
        setTitleRightText("申请记录");

        // TextView.setTextSize(float) takes scaled pixels, so the right title action's text
        // becomes 12sp.
        titleRight.setTextSize(12F);

        // Started before the login check, so the request goes out even when the activity is about
        // to finish. Its result only lands in fields, which the upload button reads later.
        PostEngine.requestObject(MembershipApi.APPLY_FORM_URL, new BaseCommand(), new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                formUrl = (String) resultO.getData();
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                errorMessage = resultO.getMessage();
            }
        });

        // The code after this if-chain still runs on a finishing activity, so initTitleBar and the
        // click listeners are set up on every path.
        if (!LoginUtils.isLogin(this)) {
            toLogin();
            finish();
        } else if (!TextUtils.equals(currentUser.getUserType(), "doctor") && !TextUtils.equals(currentUser.getUserType(), "medical_worker")) {
            ToastUtil.show(this, "只有医务人员才能申请会员");

            finish();
        } else {
            String userName = "未知";

            // A missing base info object throws here, and the catch keeps the fallback name shown
            // instead.
            try {
                userName = currentUser.getBaseInfo().getName();
            } catch (Exception e) {
                // keep the default name when the user info is incomplete
            }
            userNameView.setText(userName);

            // On success, the intro is parsed as HTML, and HtmlImageGetter loads its images for
            // introView. A null organization leaves the intro and name views untouched. On
            // failure, the server message is shown as a toast.
            OrganizationHelper.requestOrganization(new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO resultO) {
                    Organization organization = resultO.getObject(Organization.class);
                    if (organization != null) {
                        Spanned spanned = Html.fromHtml(organization.getIntro(), new HtmlImageGetter(introView), null);
                        introView.setText(spanned);
                        orgNameView.setText(organization.getName());
                    }
                }

                @Override
                public void onFailed(JSONResultO resultO) {
                    ToastUtil.show(MemberApplyActivity.this, resultO.getMessage());
                }
            });

            MedicalWorker medicalWorker = null;

            // Both allowed types read the same stored profile. If none is stored, the office,
            // title and profession views keep their layout defaults.
            if (TextUtils.equals("doctor", currentUser.getUserType())) {
                medicalWorker = LoginUtils.getMedicalWorker(this);
            } else if (TextUtils.equals("medical_worker", currentUser.getUserType())) {
                medicalWorker = LoginUtils.getMedicalWorker(this);
            }

            if (medicalWorker != null) {
                administrativeOfficeView.setText(medicalWorker.getAdministrativeOfficeName());
                titleView.setText(medicalWorker.getTitle());
                professionView.setText(medicalWorker.getProfessionName());
            }
        }
        initTitleBar();

        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-null formUrl means the address request succeeded. The dialog shows that
                // address, and its listener callbacks receive it back as url.
                if (formUrl != null) {
                    if (launcherIcon == null) {
                        launcherIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                    }
                    if (shareDialog == null) {
                        shareDialog = new ShareDialog(MemberApplyActivity.this, new ShareView.OnShareListener() {
                            @Override
                            public void shareToQq(String url) {
                                ShareUtils.share(MemberApplyActivity.this, "qq", url, shareTitle);
                            }

                            @Override
                            public void shareToWeixin(String url) {
                                ShareUtils.share(MemberApplyActivity.this, "weixin", url, shareTitle);
                            }

                            @Override
                            public void copyToClipboard(String url) {
                                // This is the legacy android.text clipboard API; setText replaces
                                // the clipboard contents with the form address.
                                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                cmb.setText(url);
                                Toast.makeText(MemberApplyActivity.this, "复制成功", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                    shareDialog.showShare(formUrl);
                } else {
                    // Reached when the request is still pending, or failed without a message, so
                    // the user gets the generic retry text.
                    if (errorMessage == null) {
                        errorMessage = "网络异常,请稍后重试";
                    }
                    ToastUtil.show(MemberApplyActivity.this, errorMessage);
                }
            }
        });
        findViewById(R.id.img_org_apply_intro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggles between the collapsed intro (5 lines) and the full intro
                if (introMaxLines == 5) {
                    introMaxLines = Integer.MAX_VALUE;
                    // A zero-duration rotationX of 180 flips the arrow image at once to mark the
                    // expanded state, and 0 flips it back.
                    v.animate().rotationX(180f).setDuration(0).start();
                } else {
                    introMaxLines = 5;
                    v.animate().rotationX(0f).setDuration(0).start();
                }
                introView.setMaxLines(introMaxLines);
            }
        });
    }
    @Override
    protected final void onTitleRightClick() {
        Intent intent = new Intent(this, MemberRecodeActivity.class);
        startActivity(intent);
    }
}
