/*
 * Keeps a sport type row's layout, icon and name. SportTypeAdapter fills them and stores the
 * holder as the row view's tag.
 */
package com.telvelor.heart.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class SportTypeViewHolder {
    final SportTypeAdapter adapter;
    ImageView icon;
    LinearLayout itemLayout;
    TextView name;

    SportTypeViewHolder(SportTypeAdapter sportTypeAdapter) {
        this.adapter = sportTypeAdapter;
    }
}
