// Stand-in for the bracelet maker's BLE SDK (not available here): a key pressed on the band.
package com.iwown.android_iwown_ble.model;

public class KeyModel extends Result {
    private final int keyCode;

    public KeyModel(int keyCode) {
        this.keyCode = keyCode;
    }

    public int getKeyCode() {
        return keyCode;
    }
}
