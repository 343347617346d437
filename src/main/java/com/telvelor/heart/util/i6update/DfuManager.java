package com.telvelor.heart.util.i6update;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.ArrayList;
import java.util.List;

/**
 * The I6 update engine as DeviceActivity drives it: the band's info characteristics, the update
 * step, and the link settings sent with the image. It is its own link configuration.
 */
public abstract class DfuManager {
    /** 1: fast link; 2: the band takes command 101 for its update steps. */
    int mode = 0;
    final List<BluetoothGattCharacteristic> characteristics = new ArrayList<BluetoothGattCharacteristic>();
    /**
     * DfuManagerImpl sends baudRate and speed as one byte each, so only values 0..255 arrive
     * intact.
     */
    int baudRate = 1;
    int speed = 1;

    void setBaudRate(int baudRate) {
        this.baudRate = baudRate;
    }

    /**
     * Returns this object, so setBaudRate and setSpeed called on the result change this manager.
     */
    DfuManager getLinkConfig() {
        return this;
    }

    void setSpeed(int speed) {
        this.speed = speed;
    }

    /** Runs an update step: 0 starts over, 1 uploads the image. */
    abstract void setStep(int step);

    /** The band's characteristics are collected; the upload can begin. */
    abstract void onCharacteristicsReady();

    /** A write to the control point finished with this GATT status. */
    abstract void onWritten(int status);

    /** Stops the update; an unfinished upload is reported aborted. */
    abstract void release();
}
