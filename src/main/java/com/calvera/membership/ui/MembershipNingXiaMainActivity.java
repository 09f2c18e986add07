/*
 * Membership entry screen with four tabs (intro, constitution, regular members and council), each
 * swapping a fragment into fl_content. selectTab restyles all four buttons so only the chosen one
 * is highlighted, then replaces the shown fragment. It builds each fragment on first use with its
 * own arguments and keeps it in a field for later selections. The intro and constitution tabs use
 * two separate IntroFragment instances, told apart only by their "type" argument. The right-hand
 * text opens the application record list, login is not required, and the layout supplies its own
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

import com.calvera.baseresource.base.BaseMedicalWorkerActivity;
import com.calvera.membership.R;
import com.calvera.membership.fragment.IntroFragment;
import com.calvera.membership.fragment.MemberFragment;
import com.calvera.membership.fragment.SpecialMemberFragment;

/**
 * 入会页面
 */
public class MembershipNingXiaMainActivity extends BaseMedicalWorkerActivity {
    private ImageView backButton;
    private TextView introButton;
    private TextView constitutionButton;
    private TextView personalButton;
    private TextView councilButton;
    private TextView rightButton;
    private IntroFragment introFragment;
    /**
     * A second IntroFragment instance, kept apart from introFragment so that each keeps its own
     * "type" argument.
     */
    private IntroFragment constitutionFragment;
    private MemberFragment memberFragment;
    private SpecialMemberFragment specialMemberFragment;
    /**
     * Index of the shown tab: 0 is intro, 1 constitution, 2 regular members and 3 council. The
     * screen opens on 0.
     */
    private int currentTab = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_membership_ningxia_main);
        backButton = (ImageView) findViewById(R.id.iv_back);
        introButton = (TextView) findViewById(R.id.btn_intro);
        constitutionButton = (TextView) findViewById(R.id.btn_constitution);
        personalButton = (TextView) findViewById(R.id.btn_personal);
        councilButton = (TextView) findViewById(R.id.btn_council);
        rightButton = (TextView) findViewById(R.id.tv_right);
        // Runs after all buttons are found, because selectTab restyles every one of them.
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
                Intent intent = new Intent(MembershipNingXiaMainActivity.this, MemberRecodeActivity.class);
                startActivity(intent);
            }
        });

        // 选择简介
        introButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0);
            }
        });

        // 选择章程
        constitutionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
            }
        });

        // 选择普通会员列表
        personalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(2);
            }
        });

        // 选择理事会列表
        councilButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(3);
            }
        });
    }

    /**
     * Each case sets all four buttons: the chosen one gets colorPrimary text and a selected
     * drawable, and the rest get the title color and an unselected drawable. The drawable shape
     * follows the button's position: left for intro, mid for constitution and members, and right
     * for council. Only the selected or unselected part changes between cases. Re-selecting the
     * shown tab commits a replace with the same instance.
     */
    private void selectTab(int tabId) {
        currentTab = tabId;
        switch(tabId) {
            case 0:
                introButton.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                introButton.setBackgroundResource(R.drawable.bg_btn_left_selected);
                constitutionButton.setTextColor(ContextCompat.getColor(this, R.color.text_global_title));
                constitutionButton.setBackgroundResource(R.drawable.bg_btn_mid_unselected);
                personalButton.setTextColor(ContextCompat.getColor(this, R.color.text_global_title));
                personalButton.setBackgroundResource(R.drawable.bg_btn_mid_unselected);
                councilButton.setTextColor(ContextCompat.getColor(this, R.color.text_global_title));
                councilButton.setBackgroundResource(R.drawable.bg_btn_right_unselected);
                FragmentTransaction introTransaction = getSupportFragmentManager().beginTransaction();
                // The "type" value intro is set once at creation, and the same fragment is reused
                // afterwards.
                if (introFragment == null) {
                    Bundle arguments = new Bundle();
                    arguments.putString("type", "intro");
                    introFragment = new IntroFragment();
                    introFragment.setArguments(arguments);
                }
                introTransaction.replace(R.id.fl_content, introFragment);
                introTransaction.commit();
                break;
            case 1:
                introButton.setTextColor(ContextCompat.getColor(this, R.color.text_global_title));
                introButton.setBackgroundResource(R.drawable.bg_btn_left_unselected);
                constitutionButton.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                constitutionButton.setBackgroundResource(R.drawable.bg_btn_mid_selected);
                personalButton.setTextColor(ContextCompat.getColor(this, R.color.text_global_title));
                personalButton.setBackgroundResource(R.drawable.bg_btn_mid_unselected);
                councilButton.setTextColor(ContextCompat.getColor(this, R.color.text_global_title));
                councilButton.setBackgroundResource(R.drawable.bg_btn_right_unselected);
                FragmentTransaction constitutionTransaction = getSupportFragmentManager().beginTransaction();
                // Same fragment class as the intro tab; only the "type" value constitution
                // differs.
                if (constitutionFragment == null) {
                    Bundle arguments = new Bundle();
                    arguments.putString("type", "constitution");
                    constitutionFragment = new IntroFragment();
                    constitutionFragment.setArguments(arguments);
                }
                constitutionTransaction.replace(R.id.fl_content, constitutionFragment);
                constitutionTransaction.commit();
                break;
            case 2:
                introButton.setTextColor(ContextCompat.getColor(this, R.color.text_global_title));
                introButton.setBackgroundResource(R.drawable.bg_btn_left_unselected);
                constitutionButton.setTextColor(ContextCompat.getColor(this, R.color.text_global_title));
                constitutionButton.setBackgroundResource(R.drawable.bg_btn_mid_unselected);
                personalButton.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                personalButton.setBackgroundResource(R.drawable.bg_btn_mid_selected);
                councilButton.setTextColor(ContextCompat.getColor(this, R.color.text_global_title));
                councilButton.setBackgroundResource(R.drawable.bg_btn_right_unselected);
                FragmentTransaction memberTransaction = getSupportFragmentManager().beginTransaction();
                // memberMark is set to regular here, whereas the two-tab screen creates its
                // MemberFragment without arguments.
                if (memberFragment == null) {
                    Bundle arguments = new Bundle();
                    arguments.putString("memberMark","regular");
                    memberFragment = new MemberFragment();
                    memberFragment.setArguments(arguments);
                }
                memberTransaction.replace(R.id.fl_content, memberFragment);
                memberTransaction.commit();
                break;
            case 3:
                introButton.setTextColor(ContextCompat.getColor(this, R.color.text_global_title));
                introButton.setBackgroundResource(R.drawable.bg_btn_left_unselected);
                constitutionButton.setTextColor(ContextCompat.getColor(this, R.color.text_global_title));
                constitutionButton.setBackgroundResource(R.drawable.bg_btn_mid_unselected);
                personalButton.setTextColor(ContextCompat.getColor(this, R.color.text_global_title));
                personalButton.setBackgroundResource(R.drawable.bg_btn_mid_unselected);
                councilButton.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                councilButton.setBackgroundResource(R.drawable.bg_btn_right_selected);
                FragmentTransaction councilTransaction = getSupportFragmentManager().beginTransaction();
                // SpecialMemberFragment is created without arguments and reused on later
                // selections.
                if (specialMemberFragment == null) {
                    specialMemberFragment = new SpecialMemberFragment();
                }
                councilTransaction.replace(R.id.fl_content, specialMemberFragment);
                councilTransaction.commit();
                break;
            // Ids outside 0 to 3 update currentTab only.
            default:
                break;
        }
    }

    @Override
    protected final boolean isLoginRequired() {
        // Being final, this keeps login optional in any subclass.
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
