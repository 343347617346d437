package com.telvelor.heart.service;

import android.app.Notification;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.telvelor.heart.util.DeviceSettingStore;
import com.telvelor.heart.util.SharedPrefs;
import com.telvelor.heart.util.StringUtils;
import com.telvelor.heart.util.ZeronerMyApplication;

/**
 * The app's notification listener, granted on the system screen that PushMessageAct opens: a
 * notification of an app ticked in APPListActivity goes to the band with its title and text, under
 * the same switches as the SMS alerts.
 */
public class NotificationPushService extends NotificationListenerService {
    /** The alert type of an app's notification, beside the call's 1 and the SMS's 2. */
    static final int TYPE_APP = 3;

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        String deviceId = ZeronerMyApplication.getInstance().getSession().getBluetoothDeviceId();
        // The alert goes only when this app is ticked (off if never set), the all-alerts-off
        // switch is off, and the message switch is on (on if never set). The two switches are read
        // for the bound band's id.
        if (!SharedPrefs.getBoolean(this, sbn.getPackageName(), false)
                || DeviceSettingStore.getBoolean(this, deviceId, "CLOSE_ALL", false)
                || !DeviceSettingStore.getBoolean(this, deviceId, "MESSAGE", true)) {
            return;
        }
        // A missing title or text becomes empty, so a notification with no title goes as ":text".
        Bundle extras = sbn.getNotification().extras;
        StringUtils.sendNotification(this, extras.getCharSequence(Notification.EXTRA_TITLE, "") + ":"
                + extras.getCharSequence(Notification.EXTRA_TEXT, ""), TYPE_APP);
    }
}
