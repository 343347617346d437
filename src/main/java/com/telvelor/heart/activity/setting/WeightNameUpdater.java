/*
 * Runnable that WeightNameCallback posts to the main thread. It writes the chosen wheel label into
 * the activity's weight text, using the English-unit string when the activity's flag is set. It
 * also stores the weight number as text, so position 40 stores "70".
 */
package com.telvelor.heart.activity.setting;

import com.telvelor.heart.R;

class WeightNameUpdater implements Runnable {
    final String label;
    final int position;
    final WeightNameCallback callback;

    WeightNameUpdater(WeightNameCallback callback, String label, int position) {
        this.callback = callback;
        this.label = label;
        this.position = position;
    }

    @Override
    public void run() {
        // Only the format string depends on the unit flag; the stored number below is the same for
        // both units.
        if (this.callback.activity.isEnglishUnit) {
            this.callback.activity.weightText.setText(this.callback.activity.getResources().getString(R.string.weight_name_engish, this.label));
        } else {
            this.callback.activity.weightText.setText(this.callback.activity.getResources().getString(R.string.weight_name, this.label));
        }
        // The wheel's first entry stands for 30
        this.callback.activity.weightValue = String.valueOf(this.position + 30);
    }
}
