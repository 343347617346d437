// Stand-in for the bracelet maker's BLE SDK (not available here): the band's battery level.
package com.iwown.android_iwown_ble.model;

public class Power extends Result {
    private final int level;

    public Power(int level) {
        this.level = level;
    }

    /** The battery level in percent. */
    public int getKeyCode() {
        return level;
    }
}
