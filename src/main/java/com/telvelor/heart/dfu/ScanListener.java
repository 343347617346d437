/*
 * Receives each raw LE advertisement. Every non-null device gets an RSSI update posted; only
 * packets that pass AdvertisementParser's filter for the scanner's service UUID are posted as
 * found devices, always with bonded set to false.
 */
package com.telvelor.heart.dfu;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.telvelor.heart.model.AdvertisementParser;

import org.belveto.framework.controller.util.imp.log.Logs;

class ScanListener implements BluetoothAdapter.LeScanCallback {
    final DfuScanner scanner;

    ScanListener(DfuScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] rawData) {

        if (device != null) {
            scanner.postRssiUpdate(device, rssi);
            // A malformed packet is logged and skips only the found-device post; the RSSI update
            // above is already queued.
            try {
                if (AdvertisementParser.matchesFilter(rawData, scanner.serviceUuid, scanner.strictFilter)) {
                    scanner.postDeviceFound(device, AdvertisementParser.decodeDeviceName(rawData), rssi, false);
                }
            } catch (Exception e) {
                Logs.logPint("DFUScanner", "Invalid data in Advertisement packet " + e.toString());
            }
        }
    }
}
