/*
 * Runnable that HeightNameCallback posts to the main thread. It writes the chosen wheel label into
 * the activity's height text, using the English-unit string when the activity's flag is set. It
 * also stores the height number as text, so position 40 stores "170".
 */
package com.telvelor.heart.activity.setting;

import com.telvelor.heart.R;

class HeightNameUpdater implements Runnable {
    final String label;
    final int position;
    final HeightNameCallback callback;

    HeightNameUpdater(HeightNameCallback callback, String label, int position) {
        this.callback = callback;
        this.label = label;
        this.position = position;
    }

    @Override
    public void run() {
        // Only the format string depends on the unit flag; the stored number below is the same for
        // both units.
        if (this.callback.activity.isEnglishUnit) {
            this.callback.activity.heightText.setText(this.callback.activity.getResources().getString(R.string.height_name_engish, this.label));
        } else {
            this.callback.activity.heightText.setText(this.callback.activity.getResources().getString(R.string.height_name, this.label));
        }
        // The wheel's first entry stands for 130
        this.callback.activity.heightValue = String.valueOf(this.position + 130);
    }
}
