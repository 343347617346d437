// Stand-in for the bracelet maker's BLE SDK (not available here): the band's heart-rate settings.
package com.iwown.android_iwown_ble.model;

public class HeartRateParams extends Result {
    private int heartrateExist, strong, time, statue, version;

    public void setHeartrateExist(int heartrateExist) {
        this.heartrateExist = heartrateExist;
    }

    public void setStrong(int strong) {
        this.strong = strong;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setStatue(int statue) {
        this.statue = statue;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
