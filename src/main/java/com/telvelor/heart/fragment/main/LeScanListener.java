/*
 * The Bluetooth LE scan callback for the scanner fragment. Each non-null device is first passed to
 * onDeviceFound with its RSSI. A device's name is decoded and the device added only when its
 * advertisement record matches the fragment's uuid and discoverable setting.
 */
package com.telvelor.heart.fragment.main;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.telvelor.heart.model.AdvertisementParser;

import org.belveto.framework.controller.util.imp.log.Logs;

class LeScanListener implements BluetoothAdapter.LeScanCallback {
    final ScannerFragment fragment;

    LeScanListener(ScannerFragment scannerFragment) {
        this.fragment = scannerFragment;
    }

    @Override
    public void onLeScan(final BluetoothDevice device,final int rssi, final byte[] scanRecord) {
        if (device == null)
            return;
        fragment.onDeviceFound(device,rssi);
        // onDeviceFound runs before this block, so it fires even for packets that later fail to
        // parse.
        try {

            boolean valid = AdvertisementParser.matchesFilter(scanRecord, fragment.uuid,fragment.discoverableRequired);
            if (valid){
                String name = AdvertisementParser.decodeDeviceName(scanRecord);
                // Devices added here are always flagged as not bonded.
                fragment.addDevice(device, name, rssi, false);
            }

        } catch (Exception exc) {
            // Any parse exception is logged and swallowed, so a malformed record loses only that
            // one result.
            Logs.logPint("ScannerFragment",
                    "Invalid data in Advertisement packet " + exc.toString());
        }

    }
}
