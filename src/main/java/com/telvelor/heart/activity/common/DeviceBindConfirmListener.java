/*
 * Confirm-button handler for binding a chosen wristband: it clears the found devices, stops
 * scanning, swaps the buttons for a binding status line, sends two notifications, then closes the
 * dialog.
 */
package com.telvelor.heart.activity.common;

import android.view.View;

import com.telvelor.heart.R;
import com.iwown.android_iwown_ble.model.WristBand;

import java.util.HashMap;

import org.belveto.framework.controller.control.imp.Facede;
import org.belveto.framework.model.controlMode.imp.Notification;

class DeviceBindConfirmListener implements View.OnClickListener {

    final WristBand band;
    final DeviceBindNewAct activity;


    DeviceBindConfirmListener(DeviceBindNewAct activity, WristBand band) {
        this.activity = activity;
        this.band = band;
    }

    @Override
    public void onClick(View v) {
        activity.clearDeviceList();
        activity.stopScan();
        activity.hideBindButtons();
        activity.statusText.setVisibility(View.VISIBLE);
        activity.statusText.setText(R.string.binding_device);
        // The band's c() and b() values go into the bind request under device_id and device_name.
        HashMap<String, String> param = new HashMap<>();
        param.put("device_id", band.c());
        param.put("device_name", band.b());

        // Sent through the shared Facede instance with an empty mediator name, before the bind
        // request with code 1048597.
        Facede.getInstance().sendNotification(
                new Notification("CMD_PROJECT_PUBLIC", "", 1048655, ""));

        activity.sendNotification(
                new Notification("CMD_PROJECT_PUBLIC", activity.mediatorName, 1048597, param));
        // The dialog closes only after both notifications are sent.
        activity.dialog.dismiss();
    }
}
