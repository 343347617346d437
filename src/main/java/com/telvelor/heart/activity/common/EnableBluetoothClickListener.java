/*
 * Closes the activity's dialog and asks the system to turn Bluetooth on through
 * ACTION_REQUEST_ENABLE.
 */
package com.telvelor.heart.activity.common;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;

/**
 * 启用蓝牙点击事件
 */
class EnableBluetoothClickListener implements View.OnClickListener {
    EnableBluetoothClickListener(IWOWNBaseAct activity) {
        this.activity = activity;
    }

    final IWOWNBaseAct activity;

    @Override
    public void onClick(View v) {
        // Skipped when finishing or already hidden; the Bluetooth request is still launched.
        if (!activity.isFinishing() && activity.getDialog().isShowing()) {
            activity.getDialog().dismiss();
        }
        Intent enableBtIntent = new Intent(
                BluetoothAdapter.ACTION_REQUEST_ENABLE);// 打开蓝牙
        // Started without a request code, so the user's answer is not returned to this activity.
        activity.startActivity(enableBtIntent);
    }
}
