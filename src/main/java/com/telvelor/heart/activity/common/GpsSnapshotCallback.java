package com.telvelor.heart.activity.common;

import android.graphics.Bitmap;

/**
 * Keeps the activity that gets the map snapshot.
 */
class GpsSnapshotCallback implements com.google.android.gms.maps.i {
    GpsSnapshotCallback(ShowGPSAct activity) {
        this.activity = activity;
    }

    final ShowGPSAct activity;

    @Override
    public void a(Bitmap bitmap) {
        // The crop and save run on a new thread.
        new Thread(new SnapshotCropTask(this, bitmap)).start();
    }
}
