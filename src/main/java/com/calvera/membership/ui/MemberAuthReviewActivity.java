/*
 * Shows one medical-worker authentication application read-only. The record arrives as JSON in the
 * "record" intent extra and fills the name, contact, education, employer, work-year, remark and
 * four photo views. The ID number and gender come from the logged-in user's base info instead.
 * Each photo's "default"-spec URL is kept in a field, so the click handler on its layout can open
 * a full preview. The right title action opens MemberAuthActivity to submit the application again.
 */
package com.calvera.membership.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.model.user.entity.MedicalWorkerAuthApplyRecord;
import com.calvera.baselibrary.tools.json.JsonUtils;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.common.photoview.PhotoPreviewHelper;
import com.calvera.membership.R;

public class MemberAuthReviewActivity extends BaseActivity {

    private TextView nameView;
    private TextView mobileView;
    private TextView idCardView;
    private TextView genderView;
    private TextView emailView;
    private TextView degreeView;
    private TextView workTimeView;
    private TextView companyView;
    private TextView remarkView;

    private ImageView personalPhotoView;
    private ImageView degreePhotoView;
    private ImageView idCardPhotoView;
    private ImageView workPhotoView;

    private RelativeLayout personalPhotoLayout;
    private RelativeLayout degreePhotoLayout;
    private RelativeLayout idCardPhotoLayout;
    private RelativeLayout workPhotoLayout;

    private MedicalWorkerAuthApplyRecord authRecord;

    /**
     * Set only while the record loads. They stay null when there is no record or no image, and a
     * null URL makes that photo's click do nothing.
     */
    String headImageUrl;
    String educationImageUrl;
    String idCardImageUrl;
    String workImageUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_auth_review);

        remarkView = (TextView) findViewById(R.id.tv_apply_remark);

        nameView = (TextView) findViewById(R.id.tv_name);
        mobileView = (TextView) findViewById(R.id.tv_number);
        idCardView = (TextView) findViewById(R.id.tv_id_card);
        genderView = (TextView) findViewById(R.id.tv_sex);
        emailView = (TextView) findViewById(R.id.tv_email);
        degreeView = (TextView) findViewById(R.id.tv_degree);
        workTimeView = (TextView) findViewById(R.id.tv_work_time);
        companyView = (TextView) findViewById(R.id.tv_company);

        personalPhotoView = (ImageView) findViewById(R.id.iv_personal_photo);
        degreePhotoView = (ImageView) findViewById(R.id.iv_degree_photo);
        idCardPhotoView = (ImageView) findViewById(R.id.iv_id_card_photo);
        workPhotoView = (ImageView) findViewById(R.id.iv_work_photo);

        personalPhotoLayout = (RelativeLayout) findViewById(R.id.rl_personal_photo);
        degreePhotoLayout = (RelativeLayout) findViewById(R.id.rl_degree_photo);
        idCardPhotoLayout = (RelativeLayout) findViewById(R.id.rl_id_card_photo);
        workPhotoLayout = (RelativeLayout) findViewById(R.id.rl_work_photo);
        initTitleBar();

        setTitleRightText("重新提交");


        // A missing or empty extra leaves authRecord null, so every view keeps its layout default
        // and all four photo clicks are ignored.
        String recordStr = getIntent().getStringExtra("record");
        if (!TextUtils.isEmpty(recordStr)) {
            authRecord = JsonUtils.fromJson(recordStr, MedicalWorkerAuthApplyRecord.class);
        }
        if (authRecord != null) {
            String name = authRecord.getName();
            // Mobile and email come from the user nested in the record, which the record list
            // requests with setFetchUser(true).
            String mobile = authRecord.getUser().getContactInfo().getMobile();
            String email = authRecord.getUser().getContactInfo().getEmail();
            String education = authRecord.getEducation();
            String company = authRecord.getUnitName();
            // Empty values are skipped so that the layout's placeholder text stays visible.
            if (!TextUtils.isEmpty(name)) {
                nameView.setText(name);
            }
            if (!TextUtils.isEmpty(mobile)) {
                mobileView.setText(mobile);
            }
            if (!TextUtils.isEmpty(email)) {
                emailView.setText(email);
            }
            if (!TextUtils.isEmpty(education)) {
                degreeView.setText(education);
            }
            if (!TextUtils.isEmpty(company)) {
                companyView.setText(company);
            }

            // The ID number is taken from the logged-in user, not from the record being shown.
            if (currentUser != null && currentUser.getBaseInfo() != null && !TextUtils.isEmpty(currentUser.getBaseInfo().getIdCard())) {
                idCardView.setText(currentUser.getBaseInfo().getIdCard());
            }
            // Work years is a boxed number: null leaves the view as laid out, and a value such as
            // 5 is shown as "5".
            if (authRecord.getWorkYears() != null) {
                workTimeView.setText(String.valueOf(authRecord.getWorkYears()));
            }
            if (!TextUtils.isEmpty(authRecord.getRemark())) {
                remarkView.setText(authRecord.getRemark());
            }
            if (currentUser != null && currentUser.getBaseInfo() != null&& !TextUtils.isEmpty(currentUser.getBaseInfo().getGender())) {
                // Only "male" and "female" are mapped to display text; any other value leaves the
                // gender view unchanged.
                if (TextUtils.equals(currentUser.getBaseInfo().getGender(), "male")) {
                    genderView.setText("男");
                } else if (TextUtils.equals(currentUser.getBaseInfo().getGender(), "female")) {
                    genderView.setText("女");
                }
            }
            ImageLoader.getInstance();
            try {
                // The URL field is assigned only after the whole lookup chain succeeds, so a null
                // image or spec map throws before the assignment and leaves the field null. A map
                // without a "default" entry yields a null URL without throwing.
                headImageUrl = authRecord.getHeadImage().getSpecImageMap().get("default");
                ImageLoader.displayImage(headImageUrl, personalPhotoView);
            } catch (NullPointerException e) {
                e.printStackTrace();
                // The fallback passes a null URL to ImageLoader for this view.
                ImageLoader.displayImage(null, personalPhotoView);
            }
            try {
                educationImageUrl = authRecord.getEducationImage().getSpecImageMap().get("default");
                ImageLoader.displayImage(educationImageUrl, degreePhotoView);
            } catch (NullPointerException e) {
                e.printStackTrace();
                ImageLoader.displayImage(null, degreePhotoView);
            }
            try {
                idCardImageUrl = authRecord.getIdCardImage().getSpecImageMap().get("default");
                ImageLoader.displayImage(idCardImageUrl, idCardPhotoView);
            } catch (NullPointerException e) {
                e.printStackTrace();
                ImageLoader.displayImage(null, idCardPhotoView);
            }
            try {
                workImageUrl = authRecord.getWorkImage().getSpecImageMap().get("default");
                ImageLoader.displayImage(workImageUrl, workPhotoView);
            } catch (NullPointerException e) {
                e.printStackTrace();
                ImageLoader.displayImage(null, workPhotoView);
            }

        }

        personalPhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the URL saved during loading, so an empty or null value makes the tap do
                // nothing.
                if (!TextUtils.isEmpty(headImageUrl)) {
                    PhotoPreviewHelper.preview(MemberAuthReviewActivity.this, headImageUrl);
                }
            }
        });

        degreePhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(educationImageUrl)) {
                    PhotoPreviewHelper.preview(MemberAuthReviewActivity.this, educationImageUrl);
                }
            }
        });

        idCardPhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(idCardImageUrl)) {
                    PhotoPreviewHelper.preview(MemberAuthReviewActivity.this, idCardImageUrl);
                }
            }
        });

        workPhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(workImageUrl)) {
                    PhotoPreviewHelper.preview(MemberAuthReviewActivity.this, workImageUrl);
                }
            }
        });

    }

    @Override
    protected final void onTitleRightClick() {
        // Runs the base class handling first, then opens MemberAuthActivity on top of this screen.
        super.onTitleRightClick();
        Intent intent = new Intent(this, MemberAuthActivity.class);
        startActivity(intent);
    }
}
