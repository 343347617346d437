/*
 * Receives a Google Map snapshot for ShowGPSAct and hands the bitmap to SnapshotCropTask on a new
 * thread for cropping and saving.
 */
package com.telvelor.heart.activity.common;

import android.graphics.Bitmap;

import com.google.android.gms.maps.GoogleMap;

class GpsSnapshotCallback implements GoogleMap.SnapshotReadyCallback {
    GpsSnapshotCallback(ShowGPSAct activity) {
        this.activity = activity;
    }

    final ShowGPSAct activity;

    @Override
    public void onSnapshotReady(Bitmap bitmap) {
        new Thread(new SnapshotCropTask(this, bitmap)).start();
    }
}
