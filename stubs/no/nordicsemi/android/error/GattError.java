// Stand-in for the Nordic DFU library's error texts (the library is not available here): the text
// of each error code the stand-in DfuBaseService reports, flag bits 0x1000 and 0x2000 aside.
package no.nordicsemi.android.error;

public class GattError {
    public static String parse(int error) {
        switch (error & ~0x3000) {
            case 1:
                return "FILE NOT FOUND";
            case 2:
                return "FILE ERROR";
            case 3:
                return "INVALID DEVICE ADDRESS";
            default:
                return "UNKNOWN (" + error + ")";
        }
    }
}
