/*
 * An activity that shows one fragment, supplied by the subclass, in the container of a fixed
 * layout under the title bar.
 */
package com.calvera.baseresource.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.calvera.baseresource.R;

/**
 * 标题栏下放一个内容 Fragment 的 Activity
 */
public abstract class BaseFragmentActivity extends BaseActivity {

    protected abstract Fragment getContentFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity_fragment);
        Fragment fragment = getContentFragment();
        // getContentFragment is called after the content view exists, so the container is present
        // for the transaction.
        getSupportFragmentManager().beginTransaction().replace(R.id.base_fragment_container, fragment).commit();
    }
}
