// Stand-in for the bracelet maker's BLE SDK (not available here): byte helpers of its packet decoder.
package com.iwown.android_iwown_ble.utils;

public class ByteUtil {
    /** Unsigned big-endian value of the bytes (1, 2 or 3 of them). */
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    /** A version of 2 or 4 bytes, major first, as one comparable int. */
    public static int bytesToVersion(byte[] bytes) {
        return bytesToInt(bytes);
    }

    /** Six address bytes as 12 upper-case hex digits. */
    public static String bytesToAddress(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
