/*
 * Handles taps on the account head icon for AccountFragment. When the user is not logged in, the
 * tap starts the fragment's login flow and returns.
 */
package app.account.headicon;

import android.view.View;

import com.calvera.bind.widget.vm.HeadIconVM;
import com.calvera.home.ui.account.AccountFragment;

import app.bind.widget.headicon.HeadIconClickCallback;

/**
 * 头像点击
 */

public class AccountHeadIconListener implements HeadIconClickCallback {
    public final AccountFragment fragment;

    public AccountHeadIconListener(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHeadIconClick(View view, HeadIconVM headIconVM) {
        // Login state is read from the fragment at tap time, so each tap checks it again.
        if (!fragment.isLogin()) {
            fragment.login();
            return;
        }
    }

}
