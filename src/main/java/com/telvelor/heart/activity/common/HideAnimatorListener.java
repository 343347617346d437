/*
 * Sets visibility while an animation hides ShowGPSAct's info panel. Both layouts show while it
 * runs; at the end the info layout goes GONE and the cover stays.
 */
package com.telvelor.heart.activity.common;

import android.animation.Animator;
import android.view.View;

class HideAnimatorListener implements Animator.AnimatorListener {
    HideAnimatorListener(ShowGPSAct activity) {
        this.activity = activity;
    }

    final ShowGPSAct activity;
    @Override
    public void onAnimationStart(Animator animation) {
        activity.infoLayout.setVisibility(View.VISIBLE);
        activity.coverLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.infoLayout.setVisibility(View.GONE);
        activity.coverLayout.setVisibility(View.VISIBLE);
    }

    /**
     * A cancelled Animator still calls onAnimationEnd, so cancelling also hides the info layout.
     */
    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
