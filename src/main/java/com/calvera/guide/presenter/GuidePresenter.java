/*
 * Drives the guide pager. start() builds the views and schedules an advance every three seconds on
 * the main thread; each run steps position forward and reposts itself until the last page. A drag
 * or enter() cancels the pending advance, and enter() finishes the guide only when the protocol
 * box is checked.
 */
package com.calvera.guide.presenter;

import android.os.Handler;
import android.os.Looper;

/**
 * 引导页逻辑：自动翻页，拖动后停止；同意协议后进入
 */
public class GuidePresenter {

    private static final long PAGE_INTERVAL = 3000L;

    private final GuideView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int position;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            // Stops reposting at the last page. With 3 pages it shows index 1, then 2, then stops.
            if (position < view.getPageViews().size() - 1) {
                view.showPage(++position);
                handler.postDelayed(this, PAGE_INTERVAL);
            }
        }
    };

    public GuidePresenter(GuideView view) {
        this.view = view;
    }

    public void start(GuideView view) {
        view.initViews();
        handler.postDelayed(nextPage, PAGE_INTERVAL);
    }

    public void onPageDragging() {
        handler.removeCallbacks(nextPage);
    }

    public void enter(GuideView view) {
        handler.removeCallbacks(nextPage);
        if (view.isProtocolChecked()) {
            view.finishGuide();
        } else {
            view.showToast("请先阅读并同意用户协议");
        }
    }
}
