/*
 * Keeps a shock mode row's name text and check icon. ShockModeAdapter fills them and stores the
 * holder as the row view's tag.
 */
package com.telvelor.heart.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ShockModeViewHolder {
    TextView nameText;
    ImageView checkIcon;
    final ShockModeAdapter adapter;

    ShockModeViewHolder(ShockModeAdapter shockModeAdapter) {
        this.adapter = shockModeAdapter;
    }
}
