// Stand-in for the bracelet maker's BLE SDK (not available here): a band found by a scan.
package com.iwown.android_iwown_ble.model;

public class WristBand {
    private final String name;
    private final String address;

    public WristBand(String name, String address) {
        this.name = name;
        this.address = address;
    }

    /** The band's name. */
    public String b() {
        return name;
    }

    /** The band's address, the app's device id. */
    public String c() {
        return address;
    }
}
