/*
 * Shows the confirmation screen after an expert application is submitted. Its only action, the
 * back-home text view, navigates to the main route and then finishes this screen.
 */
package com.calvera.expert.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvera.baseresource.AppConstants;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.certificate.R;
import mrouter.core.Router;

/**
 * 提交专家申请成功的页面
 */
public class ExpertCommandSuccessActivity extends BaseActivity {
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commit_company_success);
        titleView = (TextView) findViewById(R.id.mTVBackHome);
        titleView.setOnClickListener(this);
        setTitle("提交成功");
        initTitleBar();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.mTVBackHome) {
            Router.getInstance().navigate(AppConstants.ROUTE_MAIN, null);
            // Finishing removes this screen, so going back from the main screen does not return to
            // it.
            finish();
        }
    }

}
