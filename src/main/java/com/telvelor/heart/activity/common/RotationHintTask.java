/*
 * Sets PhotoClipAct's rotate view to the rotation icon; it touches a view, so it must run on the
 * main thread.
 */
package com.telvelor.heart.activity.common;

import com.telvelor.heart.R;

class RotationHintTask implements Runnable {
    RotationHintTask(PhotoClipAct activity) {
        this.activity = activity;
    }

    final PhotoClipAct activity;

    @Override
    public void run() {
        activity.rotateView.setImageResource(R.drawable.icon_photo_clip_rotation);
    }
}
