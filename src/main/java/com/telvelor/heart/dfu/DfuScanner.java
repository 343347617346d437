/*
 * Scans for Bluetooth LE devices and keeps two lists: devices found in the current scan, and
 * bonded devices, which are loaded once when the scanner is built. ScanListener receives the scan
 * callbacks and posts DeviceFoundTask and RssiUpdateTask to the main thread; these call
 * addDiscovered and setRssiByAddress. Lookups search the discovered list first, then the bonded
 * list, and stop any running scan on a match. startScanIfIdle starts a scan, and ScanTimeoutTask
 * ends it five seconds later.
 */
package com.telvelor.heart.dfu;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.util.Log;

import com.telvelor.heart.model.DeviceAddressKey;
import com.telvelor.heart.model.ScannedDevice;
import com.telvelor.heart.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

public class DfuScanner {

    private BluetoothAdapter bluetoothAdapter;

    /**
     * Holds devices seen since the last startScan and is cleared at each start. addDiscovered
     * never adds an entry that equals one in the bonded list.
     */
    private final ArrayList<ScannedDevice> discoveredDevices =
            new ArrayList<ScannedDevice>();

    /**
     * Filled from the adapter's bond list in the constructor; bonds made later appear only if
     * addBonded is called.
     */
    private final ArrayList<ScannedDevice> bondedDevices =
            new ArrayList<ScannedDevice>();
    /**
     * Reused for every setRssiByAddress lookup; each call overwrites its address.
     */
    private final DeviceAddressKey lookupKey = new DeviceAddressKey();
    private final BluetoothAdapter.LeScanCallback scanCallback = new ScanListener(this);
    UUID serviceUuid;
    boolean strictFilter;
    /**
     * True between startLeScan and stopLeScan. It makes repeated stopScan calls do nothing, and
     * makes startScanIfIdle do nothing while a scan runs.
     */
    public boolean scanning = false;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public DfuScanner(Context context, UUID uuid, boolean strictFilter) {
        this.serviceUuid = new ParcelUuid(uuid).getUuid();
        this.strictFilter = strictFilter;
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = manager.getAdapter();
        loadBondedDevices();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    void postRssiUpdate(BluetoothDevice device, int rssi) {
        // Called from the scan callback; posting to the main looper moves every list change caused
        // by a scan onto the main thread.
        new Handler(Looper.getMainLooper()).post(new RssiUpdateTask(this, device, rssi));
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    final void postDeviceFound(BluetoothDevice device, String name,
                               int rssi, boolean isBonded) {
        new Handler(Looper.getMainLooper()).post(new DeviceFoundTask(this
                , device, name, rssi, isBonded));
    }

    /**
     * Extracts the prefix of a given BTLE address (everything before the last colon)
     *
     * @param address Bluetooth Low Energy address
     * @return BTLE Address prefix or blank string
     */
    private String addressPrefix(String address) {
        // Example: "A1:B2:C3:D4:E5:F6" gives "a1:b2:c3:d4:e5", so two addresses that differ only
        // in the last byte count as the same device. An address with no colon gives an empty
        // prefix, so all colon-less addresses match each other.
        String prefix = "";
        int colon = address.lastIndexOf(":");
        if (colon != -1) {
            prefix = address.substring(0, colon).toLowerCase();
        }
        return prefix;
    }

    /**
     * Kick off discovery
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void startScan() {
        // Clearing first means lookups see only devices from this scan; bonded entries stay.
        clearDiscovered();
        bluetoothAdapter.startLeScan(scanCallback);
        scanning = true;
        // Posted on every start; after 5000 ms the task stops the scan if it is still flagged as
        // running.
        new Handler(Looper.getMainLooper()).postDelayed(new ScanTimeoutTask(this), 5000);
    }

    /**
     * Load all the bonded devices into the bonded list
     */
    private void loadBondedDevices() {
        for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
            // Each bonded device starts with an RSSI of -1000, which setRssiByAddress may later
            // overwrite from scan results.
            addBonded(new ScannedDevice(device, device.getName(), -1000, true));

        }
    }

    public BluetoothDevice findByAddress(String address) {
        // Synchronizes on an interned string literal, so this block shares one monitor with every
        // other block that locks the same literal, here or elsewhere.
        synchronized ("DFUScanner.lock") {
            // Returns the first discovered device whose address prefix matches. Bonded devices are
            // tried only if no discovered device matches, and a match in either list stops the
            // scan.
            for (ScannedDevice scannedDevice : discoveredDevices) {
                BluetoothDevice device = scannedDevice.device;
                if (device != null) {
                    String foundAddress = addressPrefix(device.getAddress());
                    String searchAddress = addressPrefix(address);
                    if (foundAddress.equals(searchAddress)) {
                        stopScan();
                        return device;
                    }
                }
            }
            for (ScannedDevice scannedDevice : bondedDevices) {
                BluetoothDevice device = scannedDevice.device;
                if (device != null) {
                    String foundAddress = addressPrefix(device.getAddress());
                    String searchAddress = addressPrefix(address);
                    if (foundAddress.equals(searchAddress)) {
                        stopScan();
                        return device;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Clear the list of discovered devices
     */
    public void clearDiscovered() {
        synchronized ("DFUScanner.lock") {
            discoveredDevices.clear();
        }
    }

    /**
     * Add an already paired device
     */
    public void addBonded(ScannedDevice device) {
        this.bondedDevices.add(device);
    }

    /**
     * Update RSSI for a bonded device with a given address
     */
    public void setRssiByAddress(String address, int rssi) {
        // ArrayList.indexOf calls lookupKey.equals on each bonded entry, so DeviceAddressKey
        // decides what counts as a match; discovered devices are never changed here.
        lookupKey.address = address;
        int index = bondedDevices.indexOf(lookupKey);
        if (index >= 0) {
            ScannedDevice device = bondedDevices.get(index);
            device.rssi = rssi;
        }
    }

    /**
     * Like findByAddress, but a match also needs "dfu" in its name; an unnamed device is skipped.
     */
    public BluetoothDevice findDfuByAddress(String address) {
        synchronized ("DFUScanner.lock") {
            for (ScannedDevice scannedDevice : discoveredDevices) {
                BluetoothDevice device = scannedDevice.device;
                if (device != null) {
                    String foundAddress = addressPrefix(device.getAddress());
                    String searchAddress = addressPrefix(address);
                    if (foundAddress.equals(searchAddress)) {
                        // An address match whose name lacks "dfu" in any case is passed over, and
                        // the search goes on.
                        if (scannedDevice.name != null && scannedDevice.name.toLowerCase().contains("dfu")) {
                            stopScan();
                            return device;
                        }
                    }
                }
            }
            for (ScannedDevice scannedDevice : bondedDevices) {
                BluetoothDevice device = scannedDevice.device;
                if (device != null) {
                    String foundAddress = addressPrefix(device.getAddress());
                    String searchAddress = addressPrefix(address);
                    if (foundAddress.equals(searchAddress)) {
                        if (scannedDevice.name != null && scannedDevice.name.toLowerCase().contains("dfu")) {
                            stopScan();
                            return device;
                        }
                    }
                }
            }
            return null;
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void stopScan() {
        if (scanning) {
            bluetoothAdapter.stopLeScan(scanCallback);
            scanning = false;
        }

    }

    /**
     * Add a discovered device, or update its RSSI if it is already listed.
     * Bonded devices are ignored.
     */
    public void addDiscovered(ScannedDevice discoveredDevice) {
        synchronized ("DFUScanner.lock") {
            if (bondedDevices.contains(discoveredDevice)) {
                return;
            }
            // Example: a device reported twice keeps its first entry and name, and only its RSSI
            // takes the value from the second report.
            int index = discoveredDevices.indexOf(discoveredDevice);
            if (index >= 0) {
                ScannedDevice device = discoveredDevices.get(index);
                device.rssi = discoveredDevice.rssi;
            } else {
                discoveredDevices.add(discoveredDevice);
            }
        }
    }

    public void startScanIfIdle() {
        // Checking the flag avoids clearing the discovered list while a scan is already running.
        if (!scanning) {
            startScan();
        }
    }

    /**
     * Returns the first device whose non-empty name contains "dfu" in any case, whatever its
     * address. It searches discovered devices, then bonded ones, stops the scan on a hit, and
     * returns null if nothing matches.
     */
    public BluetoothDevice findUpdateDevice() {
        BluetoothDevice device;
        synchronized ("DFUScanner.lock") {
            for (ScannedDevice scannedDevice : discoveredDevices) {
                device = scannedDevice.device;
                Log.d("devuser", "getUpdateBluetoothDevice: name " + scannedDevice.name);
                if (device != null && !StringUtils.isEmpty(scannedDevice.name)) {
                    if (scannedDevice.name.toLowerCase().contains("dfu")) {
                        stopScan();
                        return device;
                    }
                }
            }

            for (ScannedDevice scannedDevice : bondedDevices) {
                device = scannedDevice.device;
                if (device != null && !StringUtils.isEmpty(scannedDevice.name)) {
                    if (scannedDevice.name.toLowerCase().contains("dfu")) {
                        stopScan();
                        return device;
                    }
                }
            }
        }
        return null;
    }
}
