/*
 * Turns a slider value into a duration target on the setting screen, showing it as hours and
 * minutes and storing it on the activity in minutes.
 */
package com.telvelor.heart.activity.setting;

import com.telvelor.heart.ui.FloatValueCallback;

class DurationSettingListener implements FloatValueCallback {
    final GuideDoneSettingAct activity;

    DurationSettingListener(GuideDoneSettingAct guideDoneSettingAct) {
        this.activity = guideDoneSettingAct;
    }

    @Override
    public void onFloatChanged(float progress) {
        // Value is in units of ten minutes, never below 30
        float value = progress < 30.0f ? 30.0f : progress;
        // Example: a value of 45 is 450 minutes, so the text reads 7H30M (450 / 60 = 7, 450 % 60 =
        // 30).
        this.activity.durationText.setText((((int) value) * 10) / 60 + "H" + (((int) value) * 10) % 60 + "M");
        if (value != 0.0f) {
            // Stored in minutes, so a value of 45 stores 450.
            this.activity.durationTarget = (int) (value * 10.0f);
        }
    }
}
