/*
 * Exposes methods that JavaScript in a WebView calls to act on the hosting fragment, which is held
 * through a WeakReference so the bridge does not keep it alive. The two membership actions check
 * login through LoginUtils. A logged-in user is routed to a membership page and any other user to
 * login. fanhui finishes the host activity.
 */
package app.vip.web;

import android.webkit.JavascriptInterface;

import androidx.fragment.app.Fragment;

import com.calvera.vip.ui.MembershipCommitFragment;

import java.lang.ref.WeakReference;

import com.calvera.baselibrary.account.LoginUtils;
import mrouter.core.Router;
import mrouter.core.Router.RouteRequest;

/**
 * web桥接
 *
 */
public class MembershipWebBridge {
    /**
     * webView宿主所属的Fragment
     */
    public WeakReference<Fragment> fragmentRef;

    public MembershipWebBridge(Fragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @JavascriptInterface
    public void applyYanchengMember() {
        if(LoginUtils.getInstance().isLogin()){
            // The apply page is started from the fragment with request code 111.
            RouteRequest request = Router.route("calvera://biz/membership/apply");
            request.setRequestCode(111);
            request.start(fragmentRef.get());
        }else{
            Router.route("calvera://biz/user/login").go(fragmentRef.get().getContext());
        }
    }

    @JavascriptInterface
    public void fanhui() {
        if (fragmentRef.get() == null || fragmentRef.get().getActivity() == null) {
            return;
        }
        fragmentRef.get().getActivity().finish();
    }

    @JavascriptInterface
    public void yanchengVip() {
        // Returns quietly once the fragment has been collected.
        if (fragmentRef.get() == null) {
            return;
        }

        if (LoginUtils.getInstance().isLogin()){
            Router.open(MembershipCommitFragment.class, 222)
                    .start(fragmentRef.get());
        }else{
            Router.route("calvera://biz/user/login").go(fragmentRef.get().getContext());
        }
    }

}
