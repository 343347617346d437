/*
 * Turns a slider value into a daily step target. It shows the step count followed by the localized
 * day-steps text and stores the count on the activity.
 */
package com.telvelor.heart.activity.setting;

import com.telvelor.heart.R;
import com.telvelor.heart.ui.FloatValueCallback;

class StepGoalListener implements FloatValueCallback {
    final GuideDoneSettingAct activity;

    StepGoalListener(GuideDoneSettingAct guideDoneSettingAct) {
        this.activity = guideDoneSettingAct;
    }

    @Override
    public void onFloatChanged(float progress) {
        // Value is in thousands of steps, never below 2
        float value = progress < 2.0f ? 2.0f : progress;
        // Example: a value of 7.5 shows 7500 followed by the suffix; the next line stores the same
        // 7500.
        this.activity.stepTargetText.setText(((int) (1000.0f * value)) + this.activity.getResources().getString(R.string.day_steps));
        if (value != 0.0f) {
            this.activity.stepTarget = (int) (value * 1000.0f);
        }
    }
}
