package com.telvelor.heart.util.i6update;

import android.content.Context;

import com.iwown.android_iwown_ble.bluetooth.BleManager;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The I6 update's constants: the GATT characteristics the band offers in update mode, and the
 * update-step commands sent over the band link.
 */
public final class DfuProtocol {
    /** Standard characteristics: system id (the band's address), device name, hardware and firmware revision. */
    public static final UUID DEVICE_MAC_UUID = UUID.fromString("00002a23-0000-1000-8000-00805f9b34fb");
    public static final UUID DEVICE_NAME_UUID = UUID.fromString("00002a00-0000-1000-8000-00805f9b34fb");
    public static final UUID HARDWARE_VERSION_UUID = UUID.fromString("00002a27-0000-1000-8000-00805f9b34fb");
    public static final UUID FIRMWARE_VERSION_UUID = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");
    /** Written with the image: a start packet, the data packets, then an end packet. */
    public static final UUID CONTROL_POINT_UUID = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");

    private DfuProtocol() {
    }

    /** Sends the command (the packet type) with its argument in ASCII to the band over the app's link. */
    public static void sendCommand(Context context, int cmd, String arg) {
        // Characters outside ASCII are encoded as '?'. Example: cmd 101 with "1" sends the single
        // byte 0x31.
        BleManager.getInstance(context).write(cmd, arg.getBytes(StandardCharsets.US_ASCII));
    }
}
