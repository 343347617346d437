package com.google.android.gms.maps;

/** Stand-in: OnMapReadyCallback under its scrambled name, as the app calls it. */
public interface q {
    void a(c map);
}
