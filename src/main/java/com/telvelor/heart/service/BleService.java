/*
 * Receives the bracelet SDK's callbacks: connection changes update the shared device state before
 * they are announced, and packets are routed by type code to the HealthDataHandler singleton.
 * Announcements go out on CMD_PROJECT_PUBLIC. ProjectPublicCmd has no case for the codes sent from
 * here, so it only relays them to the screens as RES_PROJECT_PUBLIC.
 */
package com.telvelor.heart.service;

import android.content.Context;
import android.content.IntentFilter;

import com.telvelor.heart.model.TbV3HeartRateHourModel;
import com.telvelor.heart.task.DeviceResponseHandler;
import com.telvelor.heart.util.ZeronerMyApplication;
import com.iwown.android_iwown_ble.bluetooth.BleCallback;
import com.iwown.android_iwown_ble.model.CurrData_0x29;
import com.iwown.android_iwown_ble.model.FMdeviceInfo;
import com.iwown.android_iwown_ble.model.HeartRateDetial;
import com.iwown.android_iwown_ble.model.HeartRateParams;
import com.iwown.android_iwown_ble.model.KeyModel;
import com.iwown.android_iwown_ble.model.Power;
import com.iwown.android_iwown_ble.model.Result;
import com.iwown.android_iwown_ble.model.TB_v3_sleep_data;
import com.iwown.android_iwown_ble.model.WristBand;

import org.belveto.framework.controller.control.imp.Facede;
import org.belveto.framework.model.controlMode.imp.Notification;

/**
 * The app's side of the bracelet link: keeps the connection state, announces connects,
 * disconnects and scan hits, and hands each decoded packet to HealthDataHandler. The application
 * creates it once; it registers itself with the SDK.
 */
public class BleService extends DeviceResponseHandler {
    /** Announced for each band a scan finds; the body is its WristBand. */
    public static final int BAND_FOUND = 1048577;

    public BleService(Context context) {
        super(context);
        // Listens for two broadcast actions and hands them to a ReconnectReceiver registered on
        // the context passed in.
        IntentFilter filter = new IntentFilter("COM.ACTION.TIMESERVICE");
        filter.addAction("com.hinteen.time.broadcast");
        context.registerReceiver(new ReconnectReceiver(), filter);
    }

    /**
     * Wraps a code and body in a notification on the CMD_PROJECT_PUBLIC channel, with an empty
     * second field. The body may be null, as it is for connection changes.
     */
    static void announce(int type, Object body) {
        Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", "", type, body));
    }

    @Override
    public void onStatusChanged(int status) {
        // The base handler sees the status before the app state is updated and the change is
        // announced.
        super.onStatusChanged(status);
        // Any status other than STATE_CONNECTED, including the states in between, counts as
        // disconnected, so it sets the state to false and announces 1048626.
        boolean connected = status == BleCallback.STATE_CONNECTED;
        ZeronerMyApplication.getInstance().getDeviceState().setConnect(connected);
        announce(connected ? 1048599 : 1048626, null);
    }

    @Override
    public void onScanResult(WristBand band) {
        announce(BAND_FOUND, band);
    }

    @Override
    public void onResult(int type, Result vo) {
        HealthDataHandler handler = HealthDataHandler.getInstance();
        // Each case casts the result to the model its type code carries, so a mismatched result
        // throws ClassCastException. Codes with no case are ignored.
        switch (type) {
            case 0x00:
                handler.onFirmwareInfo((FMdeviceInfo) vo);
                break;
            case 0x01:
                handler.onPowerChanged((Power) vo);
                break;
            case 0x28:
                // Type 0x28 carries either sleep or sport records, and they are told apart by the
                // result's class rather than by the code.
                if (vo instanceof TB_v3_sleep_data) {
                    handler.onSleepResult(vo);
                } else {
                    handler.onSportResult(vo);
                }
                break;
            case 0x29:
                handler.onDayData((CurrData_0x29) vo);
                break;
            case 0x40:
                handler.onKeyEvent((KeyModel) vo);
                break;
            case 0x50:
                handler.onHeartRateParams((HeartRateParams) vo);
                break;
            case 0x51:
                handler.onHeartRateDetail((HeartRateDetial) vo);
                break;
            case 0x53:
                // The hourly model extends the SDK's Result, which is what lets it arrive through
                // this callback.
                handler.onHeartRateHour((TbV3HeartRateHourModel) vo);
                break;
        }
    }
}
