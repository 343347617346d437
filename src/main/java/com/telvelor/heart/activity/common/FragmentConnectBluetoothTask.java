/*
 * Asks the mediator layer to connect to a Bluetooth device for an IWOWNBaseFragment. When run, it
 * logs the attempt and puts the given device id and the session's stored device name into a map.
 * It then sends notification 1048597 under the fragment's own mediator name.
 */
package com.telvelor.heart.activity.common;

import com.telvelor.heart.util.ZeronerMyApplication;

import java.util.HashMap;

import org.belveto.framework.controller.util.imp.log.Logs;
import org.belveto.framework.model.controlMode.imp.Notification;

/**
 * Mediator 任务类。主动连接蓝牙控制。
 */
class FragmentConnectBluetoothTask implements Runnable {
    FragmentConnectBluetoothTask(IWOWNBaseFragment fragment, String deviceId) {
        this.fragment = fragment;
        this.deviceId = deviceId;
    }

    final IWOWNBaseFragment fragment;
    final String deviceId;

    @Override
    public void run() {
        Logs.logPint("8888", "正在主动连接蓝牙服务....");

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("device_id", deviceId);
        params.put("device_name", ZeronerMyApplication.getInstance().getSession()
                .getBluetoothDeviceName());

        fragment.sendNotification(new Notification(
                "CMD_PROJECT_PUBLIC",
                fragment.mediatorName,
                1048597,
                params));
    }
}
