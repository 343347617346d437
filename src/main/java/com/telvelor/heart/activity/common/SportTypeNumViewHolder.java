/*
 * Holds one row's value TextView, kept as the view tag so SportTypeNumAdapter skips findViewById
 * on reuse.
 */
package com.telvelor.heart.activity.common;

import android.widget.TextView;

class SportTypeNumViewHolder {
    SportTypeNumViewHolder(SportTypeNumAdapter adapter) {
        this.adapter = adapter;
    }

    final SportTypeNumAdapter adapter;
    /**
     * 数量
     */
    TextView valueView;
}
