/*
 * Callback that JCVideoPlayerStandard fires once a start-button click puts the player into
 * preparing.
 */
package com.calvera.school.ui.util.video;

/**
 * 播放器开始播放（点播放键）的回调
 */
public interface OnPlayClickListener {

    void onPlayClick();
}
