/*
 * Exposes methods to JavaScript in a WebView that open VIP pages from a weakly held host fragment.
 * Each action first returns if the fragment is gone, then branches on UserSession. Logged-out
 * users are routed to login, logged-in but uncertified users get a toast, and certified users
 * reach the target page. createCalveraVip has a second overload that also forwards an invite code,
 * and back finishes the host activity.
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
public class VipRecommendWebBridge {
    /**
     * webView宿主所属的Fragment
     */
    public WeakReference<Fragment> fragmentRef;

    /**
     * The reference is weak, so once the fragment is collected every JavaScript call returns
     * early.
     */
    public VipRecommendWebBridge(Fragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @JavascriptInterface
    public void createCalveraVip() {
        if (fragmentRef.get() == null) {
            return;
        }
        // Login is checked before certification, so a logged-out user always goes to login
        // whatever the certification state.
        if (UserSession.getInstance().isLogin()) {
            if (UserSession.getInstance().isCertified()) {
                // Both createCalveraVip overloads open the commit page with request code 222.
                FragmentRouter.open(VipCommitFragment.class, 222)
                        .start(fragmentRef.get());
            }else{
                ToastUtil.show(fragmentRef.get().getContext(),"请先认证为医务人员",1);
                return;
            }
        }else{
            Router.route("calvera://biz/user/login").go(fragmentRef.get().getContext());
        }

    }

    /**
     * This also needs an attached activity, which createCalveraVip does not check. It has the same
     * login and certification rules.
     */
    @JavascriptInterface
    public void tuijianyoujiang() {
        if (fragmentRef.get() == null || fragmentRef.get().getActivity() == null) {
            return;
        }
        if (UserSession.getInstance().isLogin()) {
            if (UserSession.getInstance().isCertified()) {
                // The route is looked up by the fragment's canonical class name rather than a URI.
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
                // The invite string is stored under inviteCode as received, with no check for null
                // or empty.
                request.bundle.putString("inviteCode",invite);
                request.start(fragmentRef.get());
            }else{
                ToastUtil.show(fragmentRef.get().getContext(),"请先认证为医务人员",1);
                return;
            }
        }else{
            Router.route("calvera://biz/user/login").go(fragmentRef.get().getContext());
        }
    }

    @JavascriptInterface
    public void back() {
        // Needs both the fragment and its activity, since finishing the activity closes the page
        // that hosts the WebView.
        if (fragmentRef.get() == null || fragmentRef.get().getActivity() == null) {
            return;
        }
        fragmentRef.get().getActivity().finish();
    }


}
