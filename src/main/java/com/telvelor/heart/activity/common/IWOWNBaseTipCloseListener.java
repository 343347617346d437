/*
 * Close handler for a tip overlay: it removes the tip view from its root layout and records the
 * closing under the activity's class name.
 */
package com.telvelor.heart.activity.common;

import android.view.View;
import android.widget.FrameLayout;

import com.telvelor.heart.util.ActivityRecordUtil;

class IWOWNBaseTipCloseListener implements View.OnClickListener {

    final IWOWNBaseAct activity;
    final FrameLayout rootLayout;
    final View tipView;

    IWOWNBaseTipCloseListener(IWOWNBaseAct activity, FrameLayout rootLayout, View tipView) {
        this.activity = activity;
        this.rootLayout = rootLayout;
        this.tipView = tipView;
    }

    @Override
    public void onClick(View v) {
        rootLayout.removeView(tipView);
        // The name passed is that of the concrete activity class at runtime, not IWOWNBaseAct.
        ActivityRecordUtil.markTipClosed(activity.getApplicationContext(), activity.getClass()
                .getName());
    }

}
