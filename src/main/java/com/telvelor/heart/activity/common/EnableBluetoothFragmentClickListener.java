/*
 * Closes the fragment's dialog and asks the system to turn Bluetooth on through
 * ACTION_REQUEST_ENABLE, started from the fragment.
 */
package com.telvelor.heart.activity.common;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;

/**
 * 启用蓝牙点击事件
 */
class EnableBluetoothFragmentClickListener implements View.OnClickListener {
    EnableBluetoothFragmentClickListener(IWOWNBaseFragment fragment) {
        this.fragment = fragment;
    }

    final IWOWNBaseFragment fragment;

    @Override
    public void onClick(View v) {
        // The host is checked first because getActivity() returns null once the fragment is
        // detached.
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing() && fragment.dialog.isShowing()) {
            fragment.dialog.dismiss();
        }
        Intent enableBtIntent = new Intent(
                BluetoothAdapter.ACTION_REQUEST_ENABLE);// 打开蓝牙
        // Launched without a request code, so no answer comes back to the fragment.
        fragment.startActivity(enableBtIntent);
    }
}
