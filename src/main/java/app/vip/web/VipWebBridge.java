/*
 * Lets JavaScript in a WebView open VIP pages from a host fragment held through a WeakReference.
 * Every method returns early when the fragment has been collected. The VIP actions then check
 * UserSession: a logged-out user is routed to login, a logged-in user who is not certified gets a
 * toast, and anyone else reaches the commit or recommended-prize page. back closes the host
 * activity.
 */
package app.vip.web;

import android.webkit.JavascriptInterface;

import androidx.fragment.app.Fragment;

import com.calvera.vip.ui.VipCommitFragment;
import com.calvera.vip.ui.VipRecommendedPrizeFragment;

import java.lang.ref.WeakReference;

import navigation.fragment.FragmentRouter;
import app.base.session.UserSession;
import app.base.util.ToastUtil;
import router.Router;
import router.RouteRequest;

/**
 * web桥接
 *
 */
public class VipWebBridge {
    /**
     * webView宿主所属的Fragment
     */
    public WeakReference<Fragment> fragmentRef;

    /**
     * Holding the fragment weakly keeps the WebView bridge from extending the fragment's lifetime.
     */
    public VipWebBridge(Fragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @JavascriptInterface
    public void createCalveraVip() {
        if (fragmentRef.get() == null) {
            return;
        }
        // Login comes first, so certification is only checked for logged-in users.
        if (UserSession.getInstance().isLogin()) {
            if (UserSession.getInstance().isCertified()) {
                // Both createCalveraVip overloads open the commit page with request code 222.
                FragmentRouter.open(VipCommitFragment.class, 222)
                        .start(fragmentRef.get());
            }else{
                // The uncertified branch stops after the toast and opens nothing.
                ToastUtil.show(fragmentRef.get().getContext(),"请先认证为医务人员",1);
                return;
            }
        }else{
            Router.route("calvera://biz/user/login").go(fragmentRef.get().getContext());
        }

    }

    /**
     * Unlike createCalveraVip, this also needs an attached activity. It has the same login and
     * certification rules.
     */
    @JavascriptInterface
    public void tuijianyoujiang() {
        if (fragmentRef.get() == null || fragmentRef.get().getActivity() == null) {
            return;
        }
        if (UserSession.getInstance().isLogin()) {
            if (UserSession.getInstance().isCertified()) {
                // The prize page is routed by canonical class name, not by a URI.
                Router.route(VipRecommendedPrizeFragment.class.getCanonicalName())
                        .start(fragmentRef.get());
            }else{
                ToastUtil.show(fragmentRef.get().getContext(),"请先认证为医务人员",1);
                return;
            }
        }else{
            Router.route("calvera://biz/user/login").go(fragmentRef.get().getContext());
        }
    }

    @JavascriptInterface
    public void createCalveraVip(String invite) {
        if (fragmentRef.get() == null) {
            return;
        }
        if (UserSession.getInstance().isLogin()) {
            if (UserSession.getInstance().isCertified()) {
                RouteRequest request = FragmentRouter.open(VipCommitFragment.class, 222);
                // The invite code goes into the request bundle under inviteCode before the page
                // starts.
                request.bundle.putString("inviteCode",invite);
                request.start(fragmentRef.get());
            }else{
                ToastUtil.show(fragmentRef.get().getContext(),"请先认证为医务人员",1);
                return;
            }
        }else{
            // Logged-out users are sent to login with the fragment's context, and the invite code
            // is not kept.
            Router.route("calvera://biz/user/login").go(fragmentRef.get().getContext());
        }
    }

    @JavascriptInterface
    public void back() {
        // Both the fragment and its activity must be present before the activity is finished.
        if (fragmentRef.get() == null || fragmentRef.get().getActivity() == null) {
            return;
        }
        fragmentRef.get().getActivity().finish();
    }


}
