/*
 * Caches the views of one drink row so DrinkListAdapter can rebind a recycled row without
 * repeating findViewById lookups.
 */
package com.telvelor.heart.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

class DrinkViewHolder {
    TextView timeView;

    CheckBox checkBox;
    TextView titleView;
    TextView contentView;
    TextView amPmView;
    View rightPanel;
    View leftPanel;

    final DrinkListAdapter adapter;

    DrinkViewHolder(final DrinkListAdapter adapter) {
        this.adapter = adapter;
    }
}
