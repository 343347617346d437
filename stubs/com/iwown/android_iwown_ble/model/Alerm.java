// Stand-in for the bracelet maker's BLE SDK (not available here): an alarm read back from the band.
package com.iwown.android_iwown_ble.model;

public class Alerm extends Result {
    private int id, flag, repeat, hour, min;

    public void setId(int id) {
        this.id = id;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMin(int min) {
        this.min = min;
    }
}
