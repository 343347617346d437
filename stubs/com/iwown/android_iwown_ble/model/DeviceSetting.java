// Stand-in for the bracelet maker's BLE SDK (not available here): the band's settings read back, one int each.
package com.iwown.android_iwown_ble.model;

public class DeviceSetting extends Result {
    private final int[] values;

    public DeviceSetting(int... values) {
        this.values = values;
    }
}
