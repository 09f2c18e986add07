/*
 * Hosts an OrganizationFragment configured for branch organizations, under a title taken from the
 * entry that launched this screen. The title starts as a fixed default and is replaced by the name
 * of the MainEntry parsed from the "entry_data" extra.
 */
package com.calvera.membership.ui;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.calvera.baselibrary.model.entry.MainEntry;
import com.calvera.baselibrary.tools.json.JsonUtils;
import com.calvera.baseresource.AppConstants;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.membership.R;
import com.calvera.membership.fragment.OrganizationFragment;

public class MemberBranchActivity extends BaseActivity {

    private OrganizationFragment organizationFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_branch);

        String title = "分会之窗";
        // Any exception while parsing, such as a missing extra or a null entry, keeps the default
        // title.
        try {
            MainEntry mainEntry = JsonUtils.fromJson(getIntent().getStringExtra("entry_data"), MainEntry.class);
            title = mainEntry.getName();
        } catch (Exception e) {
            e.printStackTrace();
        }

        setTitle(title);
        initTitleBar();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // The field is null for each new instance, so every onCreate builds a fresh fragment.
        // replace then removes whatever the container holds, including a fragment restored after
        // recreation.
        if (organizationFragment == null) {
            Bundle bundle = new Bundle();
            // Arguments are set before the fragment is added, carrying
            // AppConstants.BRANCH_ORGANIZATION_URI under the key "target_uri".
            bundle.putString("target_uri", AppConstants.BRANCH_ORGANIZATION_URI);
            organizationFragment = new OrganizationFragment();
            organizationFragment.setArguments(bundle);
        }

        transaction.replace(R.id.fl_member_branch, organizationFragment);

        transaction.commit();
    }

}
