/*
 * Caches a device row's name, address and signal-strength views, stored as the row's tag by
 * DeviceListAdapter.
 */
package com.telvelor.heart.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ScannedDeviceViewHolder {
    TextView nameView;
    TextView addressView;
    ImageView rssiView;

    final DeviceListAdapter adapter;

    ScannedDeviceViewHolder(final DeviceListAdapter adapter) {
        this.adapter = adapter;
    }
}
