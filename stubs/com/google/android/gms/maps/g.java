package com.google.android.gms.maps;

/** Stand-in: the map's "loaded" callback under its scrambled name. */
public interface g {
    void a();
}
