/*
 * Bottom-anchored, full-width dialog that wraps a ShareView. showShare sets the url before
 * showing. The view runs dismiss through the Runnable before passing the chosen option to the
 * listener.
 */
package com.calvera.baseresource.module.share.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;

/**
 * 底部弹出的分享框
 */
public class ShareDialog extends Dialog {

    private final ShareView shareView;

    public ShareDialog(Activity activity, ShareView.OnShareListener listener) {
        super(activity);
        // The Runnable closes the dialog whichever option is tapped.
        shareView = new ShareView(activity, listener, new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
        setContentView(shareView);
        getWindow().setGravity(Gravity.BOTTOM);
        // Full width with height fitting the row; this is set after setContentView so it applies
        // to the created window.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void showShare(String url) {
        shareView.setUrl(url);
        show();
    }

    public ShareView getShareView() {
        return shareView;
    }
}
