/*
 * Horizontal row of three equal-width text items. A tap first runs onChosen, then calls the
 * listener method that matches the item's index, passing the url set last by setUrl.
 */
package com.calvera.baseresource.module.share.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 分享选项：QQ、微信、复制链接
 */
public class ShareView extends LinearLayout {

    public interface OnShareListener {
        void shareToQq(String url);

        void shareToWeixin(String url);

        void copyToClipboard(String url);
    }

    /**
     * Read at click time rather than at construction, so setUrl may be called after the view is
     * built; it is null if never set.
     */
    private String url;

    public ShareView(Context context, final OnShareListener listener, final Runnable onChosen) {
        super(context);
        setOrientation(HORIZONTAL);
        String[] names = {"QQ", "微信", "复制链接"};
        for (int i = 0; i < names.length; i++) {
            // Copied to a final local so each click handler keeps its own index: 0 is QQ, 1 is
            // weixin, 2 is copy link.
            final int which = i;
            TextView item = new TextView(context);
            item.setText(names[i]);
            item.setGravity(Gravity.CENTER);
            // Padding values are in pixels, not dp.
            item.setPadding(0, 48, 0, 48);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onChosen runs before the listener, so the dialog is already dismissed when
                    // sharing starts.
                    onChosen.run();
                    if (which == 0) {
                        listener.shareToQq(url);
                    } else if (which == 1) {
                        listener.shareToWeixin(url);
                    } else {
                        listener.copyToClipboard(url);
                    }
                }
            });
            // Width 0 with weight 1 splits the row evenly, so each item takes a third.
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
