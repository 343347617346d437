/*
 * Handles crop results for PhotoClipAct: 1111 carries the cropped bitmap, while 1112 and 2222 show
 * the failure toast. For 1111 it saves the bitmap, reports the saved path to the mediator layer
 * and finishes the activity. If saving fails, it frees the bitmap.
 */
package com.telvelor.heart.activity.common;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.telvelor.heart.R;

import org.belveto.framework.model.controlMode.imp.Notification;

/**
 * 图片裁剪主线程，控制UI改变。
 *
 */
class PhotoClipHandler extends Handler {

    PhotoClipHandler(PhotoClipAct activity) {
        this.activity = activity;
    }

    final PhotoClipAct activity;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1111:
                activity.clipBitmap = (Bitmap) msg.obj;
                // saveBitmap runs only for a non-null bitmap; a false result goes to the failure
                // branch, which closes the progress dialog without a toast.
                if (activity.clipBitmap != null && activity.saveBitmap(activity.clipBitmap)) {
                    activity.progressDialog.dismiss();
                    activity.showToast(R.string.photo_clip_clip_success);

                    // Crops started from device binding report code 1048639; any other source,
                    // null included, uses 1048627. Both carry savePath.
                    if ("DeviceBindName".equals(activity.source)) {
                        //发送通知
                        activity.sendNotification(new Notification(
                                "CMD_PROJECT_PUBLIC",
                                activity.mediatorName,
                                1048639,
                                activity.savePath));
                    } else {
                        //发送通知
                        activity.sendNotification(new Notification(
                                "CMD_PROJECT_PUBLIC",
                                activity.mediatorName,
                                1048627,
                                activity.savePath));
                    }
                    activity.finish();
                } else {
                    //保存图片失败
                    activity.progressDialog.dismiss();
                    // Recycling frees pixel memory at once; clearing the field keeps later code
                    // off the recycled bitmap.
                    if (activity.clipBitmap != null && !activity.clipBitmap.isRecycled()) {
                        activity.clipBitmap.recycle();
                        activity.clipBitmap = null;
                    }
                }
                break;
            case 1112:
                activity.showToast(R.string.photo_clip_clip_failure);
                break;
            case 2222:
                activity.showToast(R.string.photo_clip_clip_failure);
                break;
            default:

        }
    }
}
