/*
 * Checks firmware for the given Bluetooth device model with the application's session, but only
 * when a network connection is present; otherwise running it does nothing.
 */
package com.telvelor.heart.fragment.main;

import com.telvelor.heart.model.BluetoothDeviceModel;
import com.telvelor.heart.util.HttpUtil;
import com.telvelor.heart.util.ZeronerMyApplication;

class FirmwareCheckRunnable implements Runnable {

    final DeviceHomeFragment fragment;
    final BluetoothDeviceModel model;

    FirmwareCheckRunnable(DeviceHomeFragment fragment, BluetoothDeviceModel model) {
        this.fragment = fragment;
        this.model = model;
    }

    @Override
    public void run() {
        if (HttpUtil.isNetworkConnected(ZeronerMyApplication.getInstance())) {
            HttpUtil.checkFirmware(ZeronerMyApplication.getInstance().getSession(), model);
        }
    }

}
