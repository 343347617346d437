package com.telvelor.heart.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telvelor.heart.util.SharedPrefs;
import com.telvelor.heart.util.StringUtils;
import com.telvelor.heart.util.ZeronerMyApplication;
import com.iwown.android_iwown_ble.bluetooth.BleManager;

/**
 * TimeService's 15-second tick reconnects a bound band that is not connected; the time broadcast
 * sent after a connection change sets the band's clock.
 */
class ReconnectReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ZeronerMyApplication app = ZeronerMyApplication.getInstance();
        boolean connected = app.getDeviceState().isConnect();
        // The time broadcast only sets the clock, and only while connected. It never reconnects.
        if ("com.hinteen.time.broadcast".equals(intent.getAction())) {
            if (connected) {
                ProjectPublicCmd.syncTime(BleManager.getInstance(context));
            }
            return;
        }
        String deviceId = app.getSession().getBluetoothDeviceId();
        // Any other action is the tick. It reconnects only when disconnected, with a stored device
        // id and "isbind" set (off if never set).
        if (!connected && !StringUtils.isEmpty(deviceId) && SharedPrefs.getBoolean(context, "isbind", false)) {
            BleManager.getInstance(context).connect(deviceId);
        }
    }
}
