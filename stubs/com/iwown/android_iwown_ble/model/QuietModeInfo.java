// Stand-in for the bracelet maker's BLE SDK (not available here): the band's quiet hours.
package com.iwown.android_iwown_ble.model;

public class QuietModeInfo extends Result {
    private int opened, startHour, startMin, endHour, endMin;

    public void setOpened(int opened) {
        this.opened = opened;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public void setStartMin(int startMin) {
        this.startMin = startMin;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public void setEndMin(int endMin) {
        this.endMin = endMin;
    }
}
