package com.google.android.gms.maps;

import android.graphics.Bitmap;

/** Stand-in: the map's snapshot callback under its scrambled name. */
public interface i {
    void a(Bitmap bitmap);
}
