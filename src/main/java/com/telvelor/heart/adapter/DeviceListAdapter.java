/*
 * Backs a device picker list with two sections: devices added through addBondedDevice and devices
 * reported by a scan, each headed by a title row. getCount, getItem and getItemViewType map a flat
 * list position onto those two lists. While no bonded device exists, the bonded section and its
 * title are left out entirely, and an empty scan list is shown as a placeholder row. Each mutator
 * calls notifyDataSetChanged, and getView then rebuilds rows using one of three view types.
 */
package com.telvelor.heart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvelor.heart.R;
import com.telvelor.heart.model.DeviceAddressKey;
import com.telvelor.heart.model.ScannedDevice;

import java.util.ArrayList;

public class DeviceListAdapter extends BaseAdapter {
    private final Context context;

    private final ArrayList<ScannedDevice> bondedDevices = new ArrayList<>();

    private final ArrayList<ScannedDevice> scannedDevices = new ArrayList<>();

    /**
     * Reused search key for updateDeviceRssi: each call overwrites its address, and indexOf
     * matches it through DeviceAddressKey's own equals against the bonded entries.
     */
    private final DeviceAddressKey lookupDevice = new DeviceAddressKey();

    public DeviceListAdapter(final Context context) {
        this.context = context;
    }

    /**
     * Empties only the scan section; bonded devices stay, and the scan section falls back to its
     * placeholder row.
     */
    public void clearScannedDevices() {
        scannedDevices.clear();
        notifyDataSetChanged();
    }

    public void addBondedDevice(final ScannedDevice d) {
        bondedDevices.add(d);
        notifyDataSetChanged();
    }

    /**
     * Updates only bonded devices; an address not found in bondedDevices is ignored and triggers
     * no redraw.
     */
    public void updateDeviceRssi(final String address, final int rssi) {
        lookupDevice.address = address;
        final int idx = bondedDevices.indexOf(lookupDevice);
        if (idx >= 0) {
            bondedDevices.get(idx).rssi = rssi;
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    public void addScannedDevice(final ScannedDevice d) {
        // Devices already bonded are dropped, so none appears in both sections.
        if (bondedDevices.contains(d)) {
            return;
        }

        // A repeat result, as judged by ScannedDevice's equals, keeps the first object and only
        // refreshes its rssi, so rows stay in order of first sighting.
        final int idx = scannedDevices.indexOf(d);
        if (idx >= 0) {
            final ScannedDevice scanned = scannedDevices.get(idx);
            scanned.rssi = d.rssi;

            notifyDataSetChanged();
        } else {
            scannedDevices.add(d);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Each section counts its title row, and an empty scan list counts two (title plus
        // placeholder). Example: 2 bonded and 0 scanned gives 3 + 2 = 5 rows.
        final int bonded = bondedDevices.isEmpty() ? 1 : bondedDevices.size() + 1;
        final int scanned = scannedDevices.isEmpty() ? 2 : scannedDevices.size() + 1;

        // With no bonded devices the bonded section, including its title, is omitted.
        return bonded == 1 ? scanned : bonded + scanned;
    }

    @Override
    public Object getItem(final int position) {
        // Position of the not-bonded title when bonded devices exist; e.g. 2 bonded puts it at 3
        // and the scanned devices from 4 on.
        final int bondedTitle = 1 + bondedDevices.size();

        if (bondedDevices.isEmpty()) {
            // Title rows return a string resource id as an Integer and device rows a
            // ScannedDevice; getView never asks for the item at the placeholder position.
            return position == 0 ? R.string.scanner_subtitle__not_bonded : scannedDevices.get(position - 1);
        }

        return position == 0 ? R.string.scanner_subtitle_bonded :
                position < bondedTitle ? bondedDevices.get(position - 1) :
                        position == bondedTitle ? R.string.scanner_subtitle__not_bonded :
                                scannedDevices.get(position - bondedTitle - 1);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public int getItemViewType(final int position) {
        // Type 0 is a title row: position 0, or the not-bonded title that follows the bonded
        // entries.
        if (position == 0 || (!bondedDevices.isEmpty() && position == 1 + bondedDevices.size()))
            return 0;

        // Type 2 is the placeholder, which exists only as the last row while there are no scan
        // results.
        if (position == getCount() - 1 && scannedDevices.isEmpty())
            return 2;

        return 1;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        View v = convertView;

        final int type = getItemViewType(position);

        switch (type) {
            case 0: {
                // A recycled view is reused as is because the list recycles per view type; the
                // title layout's root must be a TextView for the cast below.
                if (v == null)
                    v = inflater.inflate(R.layout.ui_device_list_title, parent, false);

                ((TextView) v).setText((Integer) getItem(position));

                break;
            }
            case 1: {
                if (v == null) {
                    v = inflater.inflate(R.layout.ui_device_list_row, parent, false);
                    // The holder is created only with a freshly inflated row and stays attached as
                    // its tag, so recycled rows skip the findViewById lookups.
                    final ScannedDeviceViewHolder holder = new ScannedDeviceViewHolder(DeviceListAdapter.this);
                    holder.nameView = (TextView) v.findViewById(R.id.name);
                    holder.addressView = (TextView) v.findViewById(R.id.address);
                    holder.rssiView = (ImageView) v.findViewById(R.id.rssi);
                    v.setTag(holder);
                }

                final ScannedDevice d = (ScannedDevice) getItem(position);
                final ScannedDeviceViewHolder holder = (ScannedDeviceViewHolder) v.getTag();

                final String name = d.name;
                holder.nameView.setText(name != null ? name : context.getString(R.string.not_available));
                holder.addressView.setText(d.device.getAddress());

                // -1000 marks a device without a known signal strength
                if (d.isBonded && d.rssi == -1000) {
                    holder.rssiView.setVisibility(View.GONE);
                } else {
                    // Maps rssi from -127..20 onto image level 0..100; e.g. rssi -60 gives 100 *
                    // 67 / 147 = 45.58, truncated to 45.
                    final int strength = (int) (100.0f * (127.0f + d.rssi) / (20 + 127));
                    holder.rssiView.setImageLevel(strength);
                    holder.rssiView.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 2: {
                if (v == null)
                    v = inflater.inflate(R.layout.ui_device_list_empty, parent, false);
                break;
            }
        }
        return v;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the three types returned by getItemViewType, so recycled views are handed
        // back only for their own type.
        return 3;
    }

    @Override
    public boolean isEnabled(final int position) {
        // Only device rows are clickable; titles and the placeholder are disabled, which is why
        // areAllItemsEnabled returns false.
        return getItemViewType(position) == 1;
    }
}
