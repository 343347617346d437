/*
 * Toggles AddActivity's target checkbox based on its state when clicked, and refuses to check it
 * once TargetManager reports the day's targets full.
 */
package com.telvelor.heart.activity.common;

import android.view.View;

import com.telvelor.heart.R;
import com.telvelor.heart.manager.TargetManager;

/**
 * 目标勾选点击事件，已达每日目标上限时不允许勾选。
 */
class TargetCheckClickListener implements View.OnClickListener {
    TargetCheckClickListener(AddActivity activity) {
        this.activity = activity;
    }

    final AddActivity activity;

    @Override
    public void onClick(View v) {
        if (activity.targetCheckBox.isChecked()) {
            activity.targetCheckBox.setChecked(false);
        } else if (TargetManager.getInstance().isDayTargetsFull(6)) {
            activity.showToast(R.string.day_max_targets);
            activity.targetCheckBox.setChecked(false);
        } else {
            activity.targetCheckBox.setChecked(true);
        }
    }
}
