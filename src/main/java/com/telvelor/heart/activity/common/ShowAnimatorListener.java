/*
 * Sets visibility while an animation shows ShowGPSAct's info panel. Both layouts show during it;
 * at the end the cover goes GONE and the info layout stays.
 */
package com.telvelor.heart.activity.common;

import android.animation.Animator;
import android.view.View;

class ShowAnimatorListener implements Animator.AnimatorListener{
    ShowAnimatorListener(ShowGPSAct activity) {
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
        activity.coverLayout.setVisibility(View.GONE);
    }

    /**
     * Cancelling also triggers onAnimationEnd, so the cover is still hidden.
     */
    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
