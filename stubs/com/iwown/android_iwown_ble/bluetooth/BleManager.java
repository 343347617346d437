// Stand-in for the bracelet maker's BLE SDK (not available here): scan, connect and write, reaching
// the StandInBand objects in range instead of a radio.
package com.iwown.android_iwown_ble.bluetooth;

import android.content.Context;

import com.iwown.android_iwown_ble.model.WristBand;

import java.util.ArrayList;
import java.util.List;

public class BleManager {
    private static BleManager instance;

    private final Context context;
    private final List<StandInBand> bandsInRange = new ArrayList<StandInBand>();
    private BleCallback callback;
    private boolean scanning;
    private StandInBand connected;

    private BleManager(Context context) {
        this.context = context;
    }

    /** One manager for the application. */
    public static synchronized BleManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new BleManager(app);
        }
        return instance;
    }

    public synchronized void registerCallback(BleCallback callback) {
        this.callback = callback;
    }

    /** Reports each band in range, and bands that come into range, until stopScan or a connect. */
    public void startScan() {
        List<StandInBand> bands;
        synchronized (this) {
            scanning = true;
            bands = new ArrayList<StandInBand>(bandsInRange);
        }
        for (StandInBand band : bands) {
            found(band);
        }
    }

    public synchronized void stopScan() {
        scanning = false;
    }

    /** Links to the band of that address; a band out of range never answers. */
    public void connect(String address) {
        stopScan();
        disconnect();
        StandInBand target = null;
        synchronized (this) {
            for (StandInBand band : bandsInRange) {
                if (band.address.equalsIgnoreCase(address)) {
                    target = band;
                }
            }
            connected = target;
        }
        if (target != null) {
            status(BleCallback.STATE_CONNECTED);
        }
    }

    public void disconnect() {
        synchronized (this) {
            if (connected == null) {
                return;
            }
            connected = null;
        }
        status(BleCallback.STATE_DISCONNECTED);
    }

    /** Sends a packet of that type to the connected band; false when none is connected. */
    public boolean write(int type, byte[] payload) {
        StandInBand band;
        synchronized (this) {
            band = connected;
        }
        if (band == null) {
            return false;
        }
        band.receive(type, payload);
        return true;
    }

    void arrive(StandInBand band) {
        synchronized (this) {
            bandsInRange.add(band);
        }
        found(band);
    }

    void leave(StandInBand band) {
        synchronized (this) {
            bandsInRange.remove(band);
        }
        if (isConnectedTo(band)) {
            disconnect();
        }
    }

    synchronized boolean isConnectedTo(StandInBand band) {
        return connected == band;
    }

    /** A packet from a band reaches the callback only while that band is connected. */
    void deliver(StandInBand band, int type, byte[] data) {
        BleCallback cb;
        synchronized (this) {
            cb = connected == band ? callback : null;
        }
        if (cb != null) {
            cb.onDataReceived(type, data);
        }
    }

    private void found(StandInBand band) {
        BleCallback cb;
        synchronized (this) {
            cb = scanning ? callback : null;
        }
        if (cb != null) {
            cb.onScanResult(new WristBand(band.name, band.address));
        }
    }

    private void status(int state) {
        BleCallback cb;
        synchronized (this) {
            cb = callback;
        }
        if (cb != null) {
            cb.onStatusChanged(state);
        }
    }
}
