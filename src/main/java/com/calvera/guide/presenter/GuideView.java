/*
 * Contract the guide presenter calls to build pages, show a page, check the protocol box, finish,
 * and show messages.
 */
package com.calvera.guide.presenter;

import android.view.View;

import java.util.List;

/**
 * 引导页视图
 */
public interface GuideView {

    void initViews();

    List<View> getPageViews();

    boolean isProtocolChecked();

    void showPage(int position);

    void navigate(String path);

    void finishGuide();

    void close();

    void showToast(String msg);
}
