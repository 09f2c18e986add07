/*
 * Player view that tells its listener when a click on the start button moves the player into
 * preparing. It also offers togglePlay for an outside play or pause control.
 */
package com.calvera.school.ui.util.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.jzvd.JzvdStd;

/**
 * 视频播放器（JiaoZi 播放器的标准界面），开始播放时通知 OnPlayClickListener
 */
public class JCVideoPlayerStandard extends JzvdStd {

    private OnPlayClickListener onPlayClickListener;

    public JCVideoPlayerStandard(Context context) {
        super(context);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPlayClickListener(OnPlayClickListener onPlayClickListener) {
        this.onPlayClickListener = onPlayClickListener;
    }

    @Override
    public void onClick(View v) {
        // The state is captured before super.onClick so the listener fires only on a change into
        // STATE_PREPARING. It does not fire for clicks made while already preparing, or for pause
        // and resume.
        int before = state;
        super.onClick(v);
        if (v.getId() == cn.jzvd.R.id.start && before != STATE_PREPARING && state == STATE_PREPARING && onPlayClickListener != null) {
            onPlayClickListener.onPlayClick();
        }
    }

    /**
     * 播放/暂停键：正在播放或已暂停时暂停或继续，返回 true；否则开始播放，开始了返回 false
     */
    public boolean togglePlay() {
        // With no data source nothing can play. The method returns true, the same value as a pause
        // or resume.
        if (jzDataSource == null) {
            return true;
        }
        if (state == STATE_PLAYING) {
            mediaInterface.pause();
            onStatePause();
            return true;
        }
        if (state == STATE_PAUSE) {
            mediaInterface.start();
            onStatePlaying();
            return true;
        }
        // In any other state the video is started. The method returns false only when startVideo
        // leaves the player in STATE_PREPARING.
        startVideo();
        return state != STATE_PREPARING;
    }
}
