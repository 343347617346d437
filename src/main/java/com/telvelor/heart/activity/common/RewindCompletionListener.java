/*
 * Rewinds a finished MediaPlayer to the start so the next start() plays from the beginning;
 * playback itself is not restarted.
 */
package com.telvelor.heart.activity.common;

import android.media.MediaPlayer;

/**
 * 播放完成回调。
 */
class RewindCompletionListener implements MediaPlayer.OnCompletionListener {
    RewindCompletionListener(QRCodeActivity activity) {
        this.activity = activity;
    }

    final QRCodeActivity activity;

    @Override
    public void onCompletion(MediaPlayer mp) {
        //播放完成
        mp.seekTo(0);
    }
}
