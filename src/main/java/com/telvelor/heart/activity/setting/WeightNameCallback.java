/*
 * Listens to the weight wheel and ignores changes made mid-scroll. When an item is selected, it
 * posts a WeightNameUpdater with that item's label and index to the main thread.
 */
package com.telvelor.heart.activity.setting;

import android.os.Handler;
import android.os.Looper;

import com.telvelor.heart.ui.OnWheelChangeListener;

class WeightNameCallback implements OnWheelChangeListener {
    final GuideWeightSettingAct activity;

    WeightNameCallback(GuideWeightSettingAct guideWeightSettingAct) {
        this.activity = guideWeightSettingAct;
    }

    @Override
    public void onItemChanged(int index, String text) {
    }

    @Override
    public void onItemSelected(int index, String text) {
        // A Handler on the main looper runs the update on the main thread, where the activity's
        // views are changed.
        new Handler(Looper.getMainLooper()).post(new WeightNameUpdater(this, text, index));
    }
}
