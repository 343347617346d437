/*
 * Closes PushMessageAct's dialog and opens the system notification-access settings screen, where
 * the user grants the app access to notifications.
 */
package com.telvelor.heart.activity.common;

import android.content.Intent;
import android.view.View;

/**
 * 设置消息推送事件。
 */
class OpenNotificationSettingsClickListener implements View.OnClickListener {
    OpenNotificationSettingsClickListener(PushMessageAct activity) {
        this.activity = activity;
    }

    final PushMessageAct activity;

    @Override
    public void onClick(View v) {
        activity.getDialog().dismiss();
        activity.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
    }
}
