/*
 * Asks the mediator layer to connect to a Bluetooth device for an IWOWNBaseAct. When run, it logs
 * the attempt and packs the given device id and the session's stored device name into a map. It
 * then sends notification 1048597 under the activity's mediator name.
 */
package com.telvelor.heart.activity.common;

import com.telvelor.heart.util.ZeronerMyApplication;

import java.util.HashMap;

import org.belveto.framework.controller.util.imp.log.Logs;
import org.belveto.framework.model.controlMode.imp.Notification;

/**
 * Mediator 任务类。主动连接蓝牙控制。
 */
class ConnectBluetoothTask implements Runnable {
    ConnectBluetoothTask(IWOWNBaseAct activity, String deviceId) {
        this.activity = activity;
        this.deviceId = deviceId;
    }

    final IWOWNBaseAct activity;
    final String deviceId;

    @Override
    public void run() {
        Logs.logPint("8888", "正在主动连接蓝牙服务....");

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("device_id", deviceId);
        params.put("device_name", ZeronerMyApplication.getInstance().getSession()
                .getBluetoothDeviceName());

        activity.sendNotification(new Notification(
                "CMD_PROJECT_PUBLIC",
                activity.mediatorName,
                1048597,
                params));
    }
}
