// Stand-in for the bracelet maker's BLE SDK (not available here): the band's answer about its schedules.
package com.iwown.android_iwown_ble.model;

public class ScheduleResult extends Result {
    private int result;
    private int[] values;

    public ScheduleResult() {
    }

    public ScheduleResult(int first, int second, int third) {
        values = new int[]{first, second, third};
    }

    public void setResult(int result) {
        this.result = result;
    }
}
