// Stand-in for the bracelet itself (no device here): a band in range of BleManager. Whoever drives
// it gives its name, address, firmware, battery and the records it sends; it keeps what the app
// writes to it.
package com.iwown.android_iwown_ble.bluetooth;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class StandInBand {
    /** Packet types the band answers when the app writes them with no payload. */
    public static final int DEVICE_INFO = 0x00, BATTERY = 0x01;
    /** First header byte: the protocol level of the band's packets. */
    static final int PROTOCOL = 0x23;

    final String name;
    final String address;
    private final BleManager manager;
    private final Map<Integer, byte[]> received = new HashMap<Integer, byte[]>();
    private String model;
    private int oadMode;
    private int[] version;
    private Integer battery;

    /** The band comes into range (a running scan finds it). */
    public StandInBand(Context context, String name, String address) {
        this.name = name;
        this.address = address;
        manager = BleManager.getInstance(context);
        manager.arrive(this);
    }

    /** Model (up to 4 ASCII characters), update mode and firmware version "a.b.c.d". */
    public synchronized void setDeviceInfo(String model, int oadMode, String version) {
        this.model = model;
        this.oadMode = oadMode;
        String[] parts = version.split("\\.");
        this.version = new int[4];
        for (int i = 0; i < 4 && i < parts.length; i++) {
            this.version[i] = Integer.parseInt(parts[i]);
        }
    }

    public synchronized void setBattery(int level) {
        battery = level;
    }

    /** Sends a packet of that type with this payload (bytes 4 on) to the app, if it is connected. */
    public void send(int type, byte[] payload) {
        byte[] data = new byte[payload.length + 4];
        data[0] = (byte) PROTOCOL;
        data[1] = (byte) type;
        data[2] = (byte) payload.length;
        System.arraycopy(payload, 0, data, 4, payload.length);
        manager.deliver(this, type, data);
    }

    /** The last payload the app wrote with that type, or null. */
    public synchronized byte[] received(int type) {
        return received.get(type);
    }

    /** The band goes out of range; a link to it drops. */
    public void leave() {
        manager.leave(this);
    }

    void receive(int type, byte[] payload) {
        byte[] answer = null;
        synchronized (this) {
            received.put(type, payload);
            if (payload.length == 0 && type == DEVICE_INFO && model != null) {
                answer = deviceInfo();
            } else if (payload.length == 0 && type == BATTERY && battery != null) {
                answer = new byte[]{(byte) (int) battery};
            }
        }
        if (answer != null) {
            send(type, answer);
        }
    }

    /** Bytes 6-9 model, 10-11 update mode (high * 255 + low), 12-15 version, 16-21 address. */
    private byte[] deviceInfo() {
        byte[] info = new byte[18];
        byte[] modelBytes = model.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(modelBytes, 0, info, 2, Math.min(4, modelBytes.length));
        info[6] = (byte) (oadMode / 255);
        info[7] = (byte) (oadMode % 255);
        for (int i = 0; i < 4; i++) {
            info[8 + i] = (byte) version[i];
        }
        String hex = address.replace(":", "");
        for (int i = 0; i < 6 && 2 * i + 2 <= hex.length(); i++) {
            info[12 + i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return info;
    }
}
