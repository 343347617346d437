// Stand-in for the bracelet maker's BLE SDK (not available here): text helper of its packet decoder.
package com.iwown.android_iwown_ble.utils;

import java.nio.charset.StandardCharsets;

public class StringUtil {
    /** ASCII text of the bytes, without the zero padding. */
    public static String bytesToString(byte[] bytes) {
        return new String(bytes, StandardCharsets.US_ASCII).replace("\0", "");
    }
}
