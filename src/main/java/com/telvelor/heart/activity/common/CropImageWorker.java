/*
 * Crops PhotoClipAct's image on a worker thread and reports through the activity's handler with
 * codes 1111 and 1112, the cases PhotoClipHandler handles.
 */
package com.telvelor.heart.activity.common;

// 工作线程方法
class CropImageWorker implements Runnable {
    CropImageWorker(CropImageTask task) {
        this.task = task;
    }

    final CropImageTask task;

    @Override
    public void run() {
        //保存剪切的图片
        try {
            task.activity.clipBitmap = task.activity.cropImageView.getCroppedImage();
        } catch (Exception e) {
            e.printStackTrace();
            task.activity.handler.obtainMessage(1112).sendToTarget();
        }
        // A null crop without an exception posts nothing, so no result message arrives.
        if (task.activity.clipBitmap != null) {
            task.activity.handler.obtainMessage(1111, task.activity.clipBitmap).sendToTarget();
        }
    }
}
