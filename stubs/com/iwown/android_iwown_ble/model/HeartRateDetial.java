// Stand-in for the bracelet maker's BLE SDK (not available here): a heart-rate session sent by the band.
package com.iwown.android_iwown_ble.model;

import android.content.Context;

/**
 * Packet 0x51: byte 4 sport type, 6-8 day, 9-10 start and 11-12 end (minutes of the day), 13-14
 * energy in tenths, then five heart-rate zones of 5 bytes each from byte 15: minutes (2), energy
 * in tenths (2), rate (1).
 */
public class HeartRateDetial extends DatedRecord {
    private int sport_type, start_time, end_time;
    private float energy;
    private final int[] times = new int[5];
    private final float[] energies = new float[5];
    private final int[] rates = new int[5];

    public static HeartRateDetial parse(byte[] data, Context context) {
        HeartRateDetial r = new HeartRateDetial();
        r.sport_type = read(data, 4, 1);
        r.readDate(data);
        r.start_time = read(data, 9, 2);
        r.end_time = read(data, 11, 2);
        r.energy = read(data, 13, 2) / 10f;
        for (int i = 0; i < 5; i++) {
            r.times[i] = read(data, 15 + 5 * i, 2);
            r.energies[i] = read(data, 17 + 5 * i, 2) / 10f;
            r.rates[i] = read(data, 19 + 5 * i, 1);
        }
        return r;
    }

    public int getSport_type() {
        return sport_type;
    }

    public int getStart_time() {
        return start_time;
    }

    public int getEnd_time() {
        return end_time;
    }

    public float getEnergy() {
        return energy;
    }

    public int getR1Time() {
        return times[0];
    }

    public float getR1Energy() {
        return energies[0];
    }

    public int getR1Hr() {
        return rates[0];
    }

    public int getR2Time() {
        return times[1];
    }

    public float getR2Energy() {
        return energies[1];
    }

    public int getR2Hr() {
        return rates[1];
    }

    public int getR3Time() {
        return times[2];
    }

    public float getR3Energy() {
        return energies[2];
    }

    public int getR3Hr() {
        return rates[2];
    }

    public int getR4Time() {
        return times[3];
    }

    public float getR4Energy() {
        return energies[3];
    }

    public int getR4Hr() {
        return rates[3];
    }

    public int getR5Time() {
        return times[4];
    }

    public float getR5Energy() {
        return energies[4];
    }

    public int getR5Hr() {
        return rates[4];
    }
}
