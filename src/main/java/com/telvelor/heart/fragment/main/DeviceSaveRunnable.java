package com.telvelor.heart.fragment.main;

import com.telvelor.heart.model.BluetoothDeviceModel;
import com.telvelor.heart.util.HttpUtil;
import com.telvelor.heart.util.ZeronerMyApplication;

/**
 * Checks firmware for the model, only while a network connection is present.
 */
class DeviceSaveRunnable implements Runnable {

    final DeviceHomeFragment fragment;
    final BluetoothDeviceModel model;

    DeviceSaveRunnable(DeviceHomeFragment fragment, BluetoothDeviceModel model) {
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
