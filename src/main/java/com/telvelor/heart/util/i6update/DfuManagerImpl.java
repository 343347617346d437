package com.telvelor.heart.util.i6update;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Uploads the firmware file to the band's control point over GATT, one write at a time: a start
 * packet (0x01, speed, baud rate, image size in four bytes, low first), then 20-byte data packets.
 * Progress and errors go out as "ProgressUpdate" broadcasts; 100 once the last packet is taken.
 */
class DfuManagerImpl extends DfuManager {
    static final int START = 0x01, PACKET = 20;
    /** Errors carry this bit, like the DFU service's. */
    static final int ERROR = 0x1000;

    final DeviceActivity activity;
    private byte[] image;
    /** Bytes of the image written; -1 before the start packet is acknowledged. */
    private int sent;
    private int percent;
    private boolean running = false;
    /**
     * Set only after the final acknowledgement. release reports an abort unless it is set.
     */
    private boolean done = false;

    DfuManagerImpl(DeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    void setStep(int step) {
        // Ignored while an upload runs, so a repeated step 1 cannot restart it midway.
        if (step == 1 && !running) {
            try {
                image = Files.readAllBytes(new File(activity.firmwarePath).toPath());
            } catch (IOException e) {
                // A missing or unreadable file ends the step with error 0x1002 before anything is
                // written.
                report(ERROR | 2, true);
                return;
            }
            running = true;
            sent = -1;
            percent = -1;
            int n = image.length;
            // Example: a 70000-byte image gives the size bytes 0x70, 0x11, 0x01, 0x00.
            write(new byte[]{START, (byte) speed, (byte) baudRate, (byte) n, (byte) (n >> 8), (byte) (n >> 16), (byte) (n >> 24)});
        }
    }

    @Override
    void onCharacteristicsReady() {
        if (GattHolder.getCharacteristic() == null) {
            report(ERROR | 3, true);
            return;
        }
        activity.performUpdate();
    }

    @Override
    void onWritten(int status) {
        if (!running) {
            return;
        }
        // A failed write stops the upload. The reported code is ERROR combined with the GATT
        // status.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            running = false;
            report(ERROR | status, true);
        } else if (sent >= image.length) {
            running = false;
            done = true;
            report(100, false);
        } else {
            // The first acknowledgement is the start packet's. -1 becomes 0 so the data starts at
            // the image's first byte.
            sent = Math.max(sent, 0);
            int n = Math.min(PACKET, image.length - sent);
            byte[] packet = new byte[n];
            System.arraycopy(image, sent, packet, 0, n);
            sent += n;
            // Reported only when the value changes, and capped at 99 while packets are still out.
            // 100 comes only after the last write succeeds. Example: 500 of 1000 bytes gives 49.
            if (sent * 99 / image.length != percent) {
                percent = sent * 99 / image.length;
                report(percent, false);
            }
            write(packet);
        }
    }

    @Override
    void release() {
        running = false;
        if (!done) {
            // -7 is the aborted code that DfuTimerTask also sends.
            report(-7, false);
        }
    }

    private void write(byte[] value) {
        BluetoothGattCharacteristic controlPoint = GattHolder.getCharacteristic();
        controlPoint.setValue(value);
        // false means the write was not started and no onWritten will follow, so the upload is
        // ended here.
        if (!GattHolder.getGatt().writeCharacteristic(controlPoint)) {
            running = false;
            report(ERROR | BluetoothGatt.GATT_FAILURE, true);
        }
    }

    private void report(int progress, boolean error) {
        activity.sendBroadcast(new Intent("ProgressUpdate").putExtra("progress", progress).putExtra("error", error));
    }
}
