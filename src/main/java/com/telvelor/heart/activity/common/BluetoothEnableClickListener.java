/*
 * Click handler that closes the activity's dialog, asks the system to turn Bluetooth on, and may
 * start a device scan.
 */
package com.telvelor.heart.activity.common;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;

import com.telvelor.heart.util.ZeronerMyApplication;

class BluetoothEnableClickListener implements View.OnClickListener {

    final DeviceBindNewAct activity;


    BluetoothEnableClickListener(DeviceBindNewAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.getDialog().dismiss();
        Intent enableBluetoothIntent = new Intent(
                BluetoothAdapter.ACTION_REQUEST_ENABLE);
        activity.startActivity(enableBluetoothIntent);
        // The check reads the Bluetooth state when this line runs, without waiting for the user's
        // answer to the request, so the scan starts here only if Bluetooth already reports
        // enabled.
        if (ZeronerMyApplication.getInstance().isBluetoothEnabled()) {
            activity.startScan();
        }
    }
}
