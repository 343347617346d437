/*
 * Shows the app version and the bound bracelet's firmware version. The firmware text is read from
 * DeviceSettingStore under the session's device id. When the bracelet is connected, opening the
 * screen sends command 1048618, and each 1048594 notification makes the screen re-read the stored
 * value.
 */
package com.telvelor.heart.activity.common;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvelor.heart.R;
import com.telvelor.heart.util.DeviceSettingStore;
import com.telvelor.heart.util.ZeronerMyApplication;

import org.belveto.framework.controller.util.interf.ELayout;
import org.belveto.framework.controller.util.interf.EWidget;
import org.belveto.framework.model.controlMode.imp.Notification;
import org.belveto.framework.model.controlMode.interf.INotification;

/**
 * Version info: the app's version and the bound bracelet's firmware, which it asks the bracelet
 * for again while connected.
 */
@ELayout(Layout = R.layout.activity_device_info)
public class DeviceInfoAct extends IWOWNBaseAct implements View.OnClickListener {
    @EWidget(id = R.id.goBack)
    ImageView backButton;
    @EWidget(id = R.id.App_version)
    TextView appVersionText;
    @EWidget(id = R.id.device_version)
    TextView deviceVersionText;

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        backButton.setOnClickListener(this);
        try {
            appVersionText.setText(getString(R.string.app_version_title)
                    + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the app version text keeps its layout value.
            e.printStackTrace();
        }
        showFirmware();
        // When the bracelet is not connected, only the stored value is shown.
        if (ZeronerMyApplication.getInstance().getDeviceState().isConnect()) {
            sendNotification(new Notification("CMD_PROJECT_PUBLIC", mediatorName, 1048618, null));
        }
    }

    private void showFirmware() {
        String deviceId = ZeronerMyApplication.getInstance().getSession().getBluetoothDeviceId();
        // The default is used when nothing is stored for this device under "GUJIAN_VERSION".
        deviceVersionText.setText(getString(R.string.iwown_version) + ":"
                + DeviceSettingStore.getString(this, deviceId, "GUJIAN_VERSION", getString(R.string.unknow)));
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public String[] listNotificationInterests() {
        return new String[]{"RES_PROJECT_PUBLIC"};
    }

    @Override
    public void handNotification(INotification notification) {
        // Any other notification type leaves the text unchanged.
        if (notification.getType() == 1048594) {
            showFirmware();
        }
    }
}
