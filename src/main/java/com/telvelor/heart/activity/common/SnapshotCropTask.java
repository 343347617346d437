/*
 * Crops a map snapshot to a square on a background thread and passes it to
 * ShowGPSAct.saveSnapshot.
 */
package com.telvelor.heart.activity.common;

import android.graphics.Bitmap;

class SnapshotCropTask implements Runnable {
    SnapshotCropTask(GpsSnapshotCallback callback, Bitmap bitmap) {
        this.callback = callback;
        this.bitmap = bitmap;
    }

    final GpsSnapshotCallback callback;
    final Bitmap bitmap;

    @Override
    public void run() {
        // 截取竖直居中的正方形区域
        Bitmap square = Bitmap.createBitmap(bitmap, 0, (callback.activity.mapHeight -
                callback.activity.mapWidth) / 2, callback.activity.mapWidth, callback.activity.mapWidth);
        // A pending timeout is dropped before saving.
        if (callback.activity.timeoutTask != null) {
            callback.activity.handler.removeCallbacks(callback.activity.timeoutTask);
        }
        callback.activity.saveSnapshot(square);
    }
}
