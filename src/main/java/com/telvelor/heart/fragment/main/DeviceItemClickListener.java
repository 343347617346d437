/*
 * Handles a tap on a row of the scanner dialog's device list: it stops the scan, closes the dialog
 * and passes the tapped device and its name to the host's listener.
 */
package com.telvelor.heart.fragment.main;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.telvelor.heart.model.ScannedDevice;

class DeviceItemClickListener implements AdapterView.OnItemClickListener {

    final ScannerFragment fragment;
    final AlertDialog dialog;

    DeviceItemClickListener(ScannerFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        fragment.stopScan();
        dialog.dismiss();

        // The position indexes the adapter that backs the list, whose items are ScannedDevice
        // objects.
        final ScannedDevice device = (ScannedDevice) fragment.deviceAdapter.getItem(position);
        fragment.listener.onDeviceFound(device.device, device.name);
    }

}
