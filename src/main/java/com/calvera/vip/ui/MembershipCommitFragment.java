/*
 * Builds a three-row form in code: the association name, the applicant's name and a commit button.
 * The button stays disabled until OrganizationHelper returns the association, so commit never
 * sends without one. commit posts an OrgJoinApplyCommand to APPLY_ORG_JOIN with the applicant
 * name, the association and the logged-in medical worker. On success the host activity ends with
 * RESULT_OK; on failure the button comes back for another try. Every callback checks isAdded
 * because it may arrive after the fragment has left its activity.
 */
package com.calvera.vip.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.calvera.baselibrary.account.LoginUtils;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.organization.entity.Organization;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.calvera.baseresource.module.organization.OrganizationHelper;
import com.calvera.membership.MembershipApi;
import com.calvera.membership.model.command.OrgJoinApplyCommand;

/**
 * 提交入会申请（学会网页的入会按钮打开，请求码 222）：显示本学会与申请人，提交后生成一条待审核的入会申请记录，
 * 以 RESULT_OK 关闭
 */
public class MembershipCommitFragment extends BaseLogicFragment {

    private Organization organization;
    private TextView orgNameView;
    private Button commitButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        requireActivity().setTitle("提交入会申请");
        // This is 16 dp in pixels; for example, density 2.0 gives 32 px on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        orgNameView = new TextView(getContext());
        // The child order is fixed: index 0 is the association, 1 the applicant and 2 the button.
        // MembershipWebBridgeTest reads the children by these indexes.
        layout.addView(orgNameView);
        TextView userNameView = new TextView(getContext());
        // The name is read once when the view is built and is not refreshed later.
        userNameView.setText("申请人：" + userName(getCurrentUser()));
        layout.addView(userNameView);
        commitButton = new Button(getContext());
        commitButton.setText("提交申请");
        // enabled once the association to join is known
        commitButton.setEnabled(false);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        layout.addView(commitButton);

        OrganizationHelper.requestOrganization(new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                organization = resultO.getObject(Organization.class);
                // The isAdded check keeps the views from being touched after the fragment is
                // detached. A null organization leaves the button disabled.
                if (organization != null && isAdded()) {
                    orgNameView.setText("申请加入：" + organization.getName());
                    commitButton.setEnabled(true);
                }
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                if (isAdded()) {
                    showToast(resultO.getMessage());
                }
            }
        });
        return layout;
    }

    /**
     * Returns an empty string when there is no user or no base info, so the label shows "申请人："
     * with nothing after it.
     */
    private static String userName(User user) {
        return user == null || user.getBaseInfo() == null ? "" : user.getBaseInfo().getName();
    }

    private void commit() {
        OrgJoinApplyCommand command = new OrgJoinApplyCommand();
        command.setUserName(userName(getCurrentUser()));
        command.setOrganization(organization);
        command.setUser(LoginUtils.getMedicalWorker(context));
        // The button is disabled while the request runs so a second tap cannot send a second
        // application. Only the failure path enables it again.
        commitButton.setEnabled(false);
        PostEngine.requestObject(MembershipApi.APPLY_ORG_JOIN, command, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                if (isAdded()) {
                    showToast("提交成功");
                    // The result is set before finish so the opener receives RESULT_OK. The
                    // membership page gets it under request code 222, as MembershipWebBridgeTest
                    // checks.
                    requireActivity().setResult(Activity.RESULT_OK);
                    requireActivity().finish();
                }
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                if (isAdded()) {
                    commitButton.setEnabled(true);
                    showToast(resultO.getMessage());
                }
            }
        });
    }
}
