/*
 * Starts the crop in a new thread through CropImageWorker, so the calling thread never waits on
 * getCroppedImage.
 */
package com.telvelor.heart.activity.common;

/**
 * 剪切图片任务类。
 */
class CropImageTask implements Runnable {
    CropImageTask(PhotoClipAct activity) {
        this.activity = activity;
    }

    final PhotoClipAct activity;

    @Override
    public void run() {
        new Thread(new CropImageWorker(this)).start();
    }
}
