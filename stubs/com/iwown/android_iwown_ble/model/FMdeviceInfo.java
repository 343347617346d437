// Stand-in for the bracelet maker's BLE SDK (not available here): the band's model, firmware and address.
package com.iwown.android_iwown_ble.model;

public class FMdeviceInfo extends Result {
    private String model;
    private int oadmode;
    private String swversion;
    private int intSwversion;
    private String bleAddr;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getOadmode() {
        return oadmode;
    }

    public void setOadmode(int oadmode) {
        this.oadmode = oadmode;
    }

    public String getSwversion() {
        return swversion;
    }

    public void setSwversion(String swversion) {
        this.swversion = swversion;
    }

    public void setIntSwversion(int intSwversion) {
        this.intSwversion = intSwversion;
    }

    public String getBleAddr() {
        return bleAddr;
    }

    public void setBleAddr(String bleAddr) {
        this.bleAddr = bleAddr;
    }
}
