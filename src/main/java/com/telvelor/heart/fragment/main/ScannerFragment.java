/*
 * Shows a dialog that lists bonded Bluetooth devices and scans for LE devices for ten seconds,
 * handing a tapped device to the host activity, which must implement OnDeviceSelectedListener.
 * onCreateDialog builds the list adapter, adds bonded devices and starts a scan on first creation.
 * Scan results come through the LE scan callback and are moved onto the UI thread as tasks, and
 * the scanning flag makes stopScan act only on a running scan.
 */
package com.telvelor.heart.fragment.main;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelUuid;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.telvelor.heart.R;

import java.util.Set;
import java.util.UUID;

/**
 * A dialog fragment that lists bonded devices and scans for nearby Bluetooth LE devices.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ScannerFragment extends DialogFragment {
    /**
     * Read from the discoverable_required argument in onCreate.
     */
    boolean discoverableRequired;
    OnDeviceSelectedListener listener;
    com.telvelor.heart.adapter.DeviceListAdapter deviceAdapter;
    private BluetoothAdapter bluetoothAdapter;
    private Button cancelButton;
    private final android.os.Handler handler = new Handler();
    boolean scanning = false;
    /**
     * Set only when the arguments carry param_uuid; otherwise it stays null.
     */
    UUID uuid;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    final void startScan() {
        // Results from an earlier scan are cleared before a new one starts.
        deviceAdapter.clearScannedDevices();
        cancelButton.setText(R.string.cancel);

        boolean started = bluetoothAdapter.startLeScan(leScanCallback);
        System.out.println("startLeScan scannerFragment" + started);
        scanning = true;
        // The scan stops itself after 10 * 1000 = 10000 ms through a posted stop task, unless it
        // was stopped earlier.
        handler.postDelayed(new ScanStopTask(this), 10 * 1000);
    }

    /**
     * Scan callbacks can arrive off the UI thread, so adapter updates are posted with
     * runOnUiThread; once the fragment is detached, getActivity is null and the result is dropped.
     */
    final void onDeviceFound(final BluetoothDevice device, final int rssi) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new DeviceRssiUpdateTask(this, device, rssi));
        }
    }

    final void addDevice(final BluetoothDevice device, final String name, final int rssi, final boolean isBonded) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new DeviceFoundTask(this, device, name, rssi, isBonded));
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    final void stopScan() {
        // The flag makes repeated calls, such as from a row tap and then onDestroyView, stop the
        // scan and reset the button label only once.
        if (scanning) {
            cancelButton.setText(R.string.scanner_action_scan);

            bluetoothAdapter.stopLeScan(leScanCallback);
            scanning = false;
        }
    }

    /**
     * One callback object is kept in a field so the same instance goes to both startLeScan and
     * stopLeScan, which must match to stop the scan.
     */
    private final BluetoothAdapter.LeScanCallback leScanCallback = new LeScanListener(this);

    private void addBondedDevices() {
        final Set<BluetoothDevice> devices = bluetoothAdapter.getBondedDevices();
        // Bonded devices get rssi -1000 and the bonded flag, which marks them apart from live scan
        // results.
        for (final BluetoothDevice device : devices)
            deviceAdapter.addBondedDevice(new com.telvelor.heart.model.ScannedDevice(device, device.getName(), -1000, true));
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        // The host activity must implement OnDeviceSelectedListener; any other host fails fast here.
        try {
            this.listener = (OnDeviceSelectedListener) activity;
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnDeviceSelectedListener");
        }
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        super.onCancel(dialog);

        // Cancelling the dialog hands scanning back to the host listener.
        listener.startScan();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        // getArguments must be non-null here, so the fragment has to be created with an argument
        // bundle.
        if (args.containsKey("param_uuid")) {
            uuid = ((ParcelUuid) args.getParcelable("param_uuid")).getUuid();
        }

        discoverableRequired = args.getBoolean("discoverable_required");

        final BluetoothManager manager = (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = manager.getAdapter();
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final LayoutInflater inflater = LayoutInflater.from(getActivity());

        @SuppressLint("InflateParams") final View dialogView = inflater.inflate(R.layout.fragment_device_selection, null);
        final ListView listView = (ListView) dialogView.findViewById(android.R.id.list);
        final View emptyView = dialogView.findViewById(android.R.id.empty);

        listView.setEmptyView(emptyView);
        listView.setAdapter(deviceAdapter = new com.telvelor.heart.adapter.DeviceListAdapter(getActivity()));

        builder.setTitle(R.string.scanner_title);
        final AlertDialog dialog = builder.setView(dialogView).create();

        listView.setOnItemClickListener(new DeviceItemClickListener(this, dialog));

        cancelButton = (Button) dialogView.findViewById(R.id.action_cancel);
        cancelButton.setOnClickListener(new CancelScanClickListener(this, dialog));

        addBondedDevices();

        // A scan starts only on first creation; after a state restore or while a scan is already
        // running, none is started.
        if (savedInstanceState == null && !scanning) {
            System.out.println("TEST startScan");
            startScan();
        }

        return dialog;
    }

    @Override
    public void onDestroyView() {
        // Stopping before the view goes keeps the scan from running after the dialog is gone.
        stopScan();

        super.onDestroyView();
    }
}
