/*
 * Click handler for a row of found devices: it reads the WristBand stored as the view's tag and
 * asks the activity to confirm binding it.
 */
package com.telvelor.heart.activity.common;

import android.view.View;

import com.iwown.android_iwown_ble.model.WristBand;

class DeviceBindNewItemClickListener implements View.OnClickListener {

    final DeviceBindNewAct activity;


    DeviceBindNewItemClickListener(DeviceBindNewAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WristBand band = (WristBand) v.getTag();
        // A view with no band tag is ignored.
        if (band == null) return;

        activity.showBindConfirm(band);
    }

}
