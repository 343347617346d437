/*
 * Keeps one BluetoothGatt and one characteristic in static fields shared across the update
 * package. collectCharacteristics reads the GATT and stores the control-point characteristic here,
 * and DeviceActivity's onDestroy closes the GATT; both start null.
 */
package com.telvelor.heart.util.i6update;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

public class GattHolder {
    private static BluetoothGatt gatt = null;
    private static BluetoothGattCharacteristic characteristic = null;

    public static BluetoothGatt getGatt() {
        return gatt;
    }

    public static void setGatt(BluetoothGatt bluetoothGatt) {
        gatt = bluetoothGatt;
    }

    public static BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }

    public static void setCharacteristic(BluetoothGattCharacteristic aCharacteristic) {
        characteristic = aCharacteristic;
    }

}
