/*
 * Plays one online audio url and mirrors its position on a SeekBar. The first play creates and
 * prepares the MediaPlayer and starts the main-thread updater; later calls resume a paused player.
 * stop cancels the updater and releases the player, so the next play starts fresh with a new url.
 */
package com.calvera.school.ui.util.video;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;

import java.io.IOException;

/**
 * 在线音频播放，播放进度显示在 SeekBar 上（每秒更新）
 */
public class MediaProgressController {

    public MediaPlayer mediaPlayer;

    private final SeekBar seekBar;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Once started it re-posts itself every second until stop, whether or not audio is playing. It
     * moves the bar only while audio is playing and the duration is known.
     */
    private final Runnable updater = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying() && mediaPlayer.getDuration() > 0) {
                // The position is scaled to the bar's max. For example, max 100 and 30000 ms of
                // 120000 ms gives 100*30000/120000 = 25. Multiplying first keeps the integer
                // result exact.
                seekBar.setProgress(seekBar.getMax() * mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration());
            }
            handler.postDelayed(this, 1000L);
        }
    };

    public MediaProgressController(SeekBar seekBar) {
        this.seekBar = seekBar;
    }

    /**
     * 播放 url；已准备好（暂停中）时继续播放
     */
    public void play(String url) throws IOException {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(url);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // prepareAsync returns at once; the listener above starts playback when preparation
            // finishes.
            mediaPlayer.prepareAsync();
            handler.post(updater);
        } else if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    public void stop() {
        handler.removeCallbacks(updater);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
