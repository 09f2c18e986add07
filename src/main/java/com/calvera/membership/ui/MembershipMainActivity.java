/*
 * Entry screen for membership with two tabs, personal and hospital, that swap a fragment into the
 * fl_content container. selectTab restyles the two tab buttons and replaces the shown fragment. It
 * creates each fragment the first time its tab is chosen and keeps it in a field for reuse. The
 * right-hand text opens the application record list and the back icon runs the normal back
 * handling. The screen is reachable without login and draws its own bar instead of the base title
 * bar.
 */
package com.calvera.membership.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvera.baseresource.AppConstants;
import com.calvera.baseresource.base.BaseMedicalWorkerActivity;
import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.calvera.membership.R;
import com.calvera.membership.fragment.MemberFragment;
import com.calvera.membership.fragment.OrganizationFragment;

/**
 * 入会页面
 */
public class MembershipMainActivity extends BaseMedicalWorkerActivity {
    private ImageView backButton;
    private TextView personalButton;
    private TextView hospitalButton;
    private TextView rightButton;
    private MemberFragment memberFragment;
    private BaseLogicFragment organizationFragment;
    /**
     * Index of the shown tab: 0 is personal and 1 is hospital. onCreate opens tab 0.
     */
    private int currentTab = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membership_main);
        backButton = (ImageView) findViewById(R.id.iv_back);
        personalButton = (TextView) findViewById(R.id.btn_personal);
        hospitalButton = (TextView) findViewById(R.id.btn_hospital);
        rightButton = (TextView) findViewById(R.id.tv_right);
        // Must come after the findViewById calls, since selectTab restyles the buttons found
        // above.
        selectTab(currentTab);

        // 返回
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // 申请记录
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 申请记录页面
                Intent intent = new Intent(MembershipMainActivity.this, MemberRecodeActivity.class);
                startActivity(intent);
            }
        });

        // 选择个人
        personalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0);
            }
        });

        // 选择医院
        hospitalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
            }
        });
    }

    /**
     * The selected button gets colorPrimary text and a selected background, and the other gets the
     * title color and an unselected background. Each button keeps its own left or right drawable
     * shape. Tapping the tab already shown still commits a replace with the same instance.
     */
    private void selectTab(int tabId) {
        currentTab = tabId;
        switch(tabId) {
            case 0:
                personalButton.setTextColor(ContextCompat.getColor(MembershipMainActivity.this, R.color.colorPrimary));
                personalButton.setBackgroundResource(R.drawable.bg_btn_left_selected);
                hospitalButton.setTextColor(ContextCompat.getColor(MembershipMainActivity.this, R.color.text_global_title));
                hospitalButton.setBackgroundResource(R.drawable.bg_btn_right_unselected);
                FragmentTransaction memberTransaction = getSupportFragmentManager().beginTransaction();
                // Created once and reused, so switching back to this tab shows the same fragment
                // object rather than a new one.
                if (memberFragment == null) {
                    memberFragment = new MemberFragment();
                }
                memberTransaction.replace(R.id.fl_content, memberFragment);
                memberTransaction.commit();
                break;
            case 1:
                personalButton.setTextColor(ContextCompat.getColor(MembershipMainActivity.this, R.color.text_global_title));
                personalButton.setBackgroundResource(R.drawable.bg_btn_left_unselected);
                hospitalButton.setTextColor(ContextCompat.getColor(MembershipMainActivity.this, R.color.colorPrimary));
                hospitalButton.setBackgroundResource(R.drawable.bg_btn_right_selected);
                FragmentTransaction organizationTransaction = getSupportFragmentManager().beginTransaction();
                if (organizationFragment == null) {
                    // The target_uri argument is attached only when the fragment is first built;
                    // later selections reuse the fragment with the same arguments.
                    Bundle arguments = new Bundle();
                    arguments.putString("target_uri", AppConstants.ORGANIZATION_TARGET_URI);
                    organizationFragment = new OrganizationFragment();
                    organizationFragment.setArguments(arguments);
                }
                organizationTransaction.replace(R.id.fl_content, organizationFragment);
                organizationTransaction.commit();
                break;
            // An unknown id still updates currentTab but changes neither the buttons nor the
            // fragment.
            default:
                break;
        }
    }

    @Override
    protected final boolean isLoginRequired() {
        // Being final, this keeps the screen reachable without login in any subclass.
        return false;
    }

    /**
     * The layout carries its own bar (back, tabs, records).
     */
    @Override
    protected boolean hasTitleBar() {
        return false;
    }
}
