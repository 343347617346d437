package com.google.android.gms.common;

import android.content.Context;

/**
 * Stand-in for Google Play services' availability check (play-services-base can't be had here).
 * The maps stand-in in com.google.android.gms.maps is always there, so it answers 0, SUCCESS.
 */
public class GooglePlayServicesUtil {
    public static int isGooglePlayServicesAvailable(Context context) {
        // Always 0 here, unlike Play services, which reports missing or outdated services.
        return 0;
    }
}
