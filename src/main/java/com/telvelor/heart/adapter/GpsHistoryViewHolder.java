/*
 * Holds the views of one GPS history row. GpsHistoryAdapter fills its fields after inflating the
 * row and keeps it as the view's tag so the row can be reused.
 */
package com.telvelor.heart.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class GpsHistoryViewHolder {
    final GpsHistoryAdapter adapter;
    TextView calories;
    TextView date;
    TextView distance;
    TextView divider;
    ImageView image;
    TextView monthYear;
    TextView pace;
    TextView spanTime;
    TextView time;
    TextView week;

    GpsHistoryViewHolder(GpsHistoryAdapter gpsHistoryAdapter) {
        this.adapter = gpsHistoryAdapter;
    }
}
