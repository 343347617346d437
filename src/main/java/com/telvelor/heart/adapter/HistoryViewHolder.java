/*
 * Caches a heart history row's info text, week header and chart views, plus the owning adapter.
 */
package com.telvelor.heart.adapter;

import android.widget.TextView;

import com.telvelor.heart.ui.HeartChartList;

class HistoryViewHolder {
    TextView infoView;
    TextView titleView;
    HeartChartList chartView;

    final HeartHistoryAdapter adapter;

    HistoryViewHolder(final HeartHistoryAdapter adapter) {
        this.adapter = adapter;
    }
}
