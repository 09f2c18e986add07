/*
 * Fragment base that keeps the host context from onAttach, so context is null until the fragment
 * is attached.
 */
package com.calvera.baselibrary.base;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Fragment 基类：持有宿主 Context
 */
public class BaseFragment extends Fragment {

    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
