// Stand-in for the bracelet maker's BLE SDK (not available here): what the SDK tells its user.
package com.iwown.android_iwown_ble.bluetooth;

import com.iwown.android_iwown_ble.model.WristBand;

public class BleCallback {
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTED = 2;

    /** The link to the band went up (STATE_CONNECTED) or down (STATE_DISCONNECTED). */
    public void onStatusChanged(int status) {
    }

    /** A packet from the connected band: bytes 0-3 a header (byte 1 the type), payload from 4. */
    public void onDataReceived(int type, byte[] data) {
    }

    /** A band answered the running scan. */
    public void onScanResult(WristBand band) {
    }
}
