package com.google.android.gms.maps;

import android.view.View;

/** Stand-in: GoogleMap under its scrambled name; a MapView hands the same map out as both. */
public class c extends GoogleMap {
    c(View view) {
        super(view);
    }
}
