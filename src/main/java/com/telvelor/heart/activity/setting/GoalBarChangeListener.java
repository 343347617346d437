/*
 * Passes each new seek bar position to a float callback unchanged, so one bar step is one unit of
 * the goal.
 */
package com.telvelor.heart.activity.setting;

import android.widget.SeekBar;

import com.telvelor.heart.ui.FloatValueCallback;

/** A goal bar's position goes to the callback as the goal's value. */
class GoalBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    final FloatValueCallback callback;

    GoalBarChangeListener(FloatValueCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Reports whether or not the user moved the bar, so a setProgress in code also sets the
        // goal.
        callback.onFloatChanged(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
