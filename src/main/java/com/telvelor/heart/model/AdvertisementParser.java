package com.telvelor.heart.model;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Reads Bluetooth LE advertisement data: a run of fields, each a length byte, a type byte and
 * length - 1 bytes of data. Malformed data may throw; the scan callbacks catch it.
 */
public final class AdvertisementParser {
    private static final int FLAGS = 0x01, UUIDS_16 = 0x02, UUIDS_128 = 0x07, SHORT_NAME = 0x08, NAME = 0x09;
    /** The Bluetooth base UUID, into which 16- and 32-bit UUIDs are set. */
    private static final long BASE_MSB = 0x0000000000001000L, BASE_LSB = 0x800000805F9B34FBL;

    private AdvertisementParser() {
    }

    /**
     * Whether the advertisement lists the service uuid (any advertisement when uuid is null) and,
     * when discoverableRequired, sets the limited or general discoverable flag.
     */
    public static boolean matchesFilter(byte[] data, UUID uuid, boolean discoverableRequired) {
        // Nothing is parsed here, so any data passes, even malformed data.
        if (uuid == null && !discoverableRequired) {
            return true;
        }
        boolean found = uuid == null;
        boolean discoverable = false;
        // A length byte of 0 ends the data. For example, bytes 02 01 06 form one field (length 2,
        // type flags, value 06), and the next field starts 3 bytes on.
        for (int i = 0; i < data.length && data[i] != 0; i += (data[i] & 0xFF) + 1) {
            int type = data[i + 1] & 0xFF;
            // end is one past the field's last byte.
            int end = i + 1 + (data[i] & 0xFF);
            if (type == FLAGS) {
                // Bits 0 and 1 are the limited and general discoverable flags.
                discoverable = (data[i + 2] & 0x03) != 0;
            } else if (uuid != null && type >= UUIDS_16 && type <= UUIDS_128) {
                // Types 2-3 list 16-bit UUIDs, 4-5 32-bit ones and 6-7 128-bit ones.
                int size = type <= 0x03 ? 2 : type <= 0x05 ? 4 : 16;
                // Only whole UUIDs that lie inside the field are read.
                for (int p = i + 2; p + size <= end; p += size) {
                    // Once found stays set, and later fields are still scanned for the flags.
                    found |= uuid.equals(uuidAt(data, p, size));
                }
            }
        }
        return found && (discoverable || !discoverableRequired);
    }

    /** The complete or shortened local name, or null when the advertisement has none. */
    public static String decodeDeviceName(byte[] data) {
        for (int i = 0; i < data.length && data[i] != 0; i += (data[i] & 0xFF) + 1) {
            int type = data[i + 1] & 0xFF;
            if (type == NAME || type == SHORT_NAME) {
                // The name is the length - 1 bytes that follow the type byte.
                return new String(data, i + 2, (data[i] & 0xFF) - 1, StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** A UUID stored least significant byte first. */
    private static UUID uuidAt(byte[] data, int offset, int size) {
        if (size < 16) {
            long value = 0;
            for (int b = size - 1; b >= 0; b--) {
                value = (value << 8) | (data[offset + b] & 0xFF);
            }
            // A short UUID goes into the top 32 bits of the base UUID. For example, 0x1234 becomes
            // 00001234-0000-1000-8000-00805F9B34FB.
            return new UUID(BASE_MSB | (value << 32), BASE_LSB);
        }
        long lsb = 0, msb = 0;
        // Bytes 0-7 hold the low half and bytes 8-15 the high half, each reversed.
        for (int b = 7; b >= 0; b--) {
            lsb = (lsb << 8) | (data[offset + b] & 0xFF);
            msb = (msb << 8) | (data[offset + 8 + b] & 0xFF);
        }
        return new UUID(msb, lsb);
    }
}
