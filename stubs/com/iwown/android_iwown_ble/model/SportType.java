// Stand-in for the bracelet maker's BLE SDK (not available here): the sport types a band supports.
package com.iwown.android_iwown_ble.model;

import android.content.Context;

public class SportType extends Result {
    private int[] types;

    /** One sport type code a byte, from byte 4 on. */
    public static SportType parse(byte[] data, Context context) {
        SportType result = new SportType();
        result.types = new int[Math.max(0, data.length - 4)];
        for (int i = 0; i < result.types.length; i++) {
            result.types[i] = data[i + 4] & 0xFF;
        }
        return result;
    }
}
