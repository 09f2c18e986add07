/*
 * Fragment base that answers current-user and login queries through LoginUtils, opens the login
 * route, keeps the attached Context in a field and shows short toasts. The user and login queries
 * go through requireContext, so they must run only while the fragment is attached.
 */
package com.calvera.baseresource.base.fragment;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.calvera.baselibrary.account.LoginUtils;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baseresource.AppConstants;

/**
 * Fragment 基类：当前用户与登录
 */
public class BaseLogicFragment extends Fragment {

    public User getCurrentUser() {
        return LoginUtils.getLoginUser(requireContext());
    }

    public boolean isLogin() {
        return LoginUtils.isLogin(requireContext());
    }

    /**
     * 打开登录页（已注册时）
     */
    public void toLogin() {
        mrouter.core.Router.getInstance().open(AppConstants.ROUTER_LOGIN, null);
    }

    /**
     * Set in onAttach and null until the fragment is first attached.
     */
    protected Context context;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public void showToast(CharSequence msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
