/*
 * Downloads a firmware file into the "dfu" disk cache folder, named by the short form of its URL,
 * and reports to the handler: what 1 with the path after a fresh download, 2 with the path when
 * the file is already cached, and -1 with no path on failure.
 */
package com.telvelor.heart.util;

import android.os.Handler;
import android.os.Message;

import java.io.File;

import org.belveto.framework.controller.net.bitmap.tsz.utils.BitmapUtils;
import org.belveto.framework.controller.util.imp.FrameworkApplication;

final class FirmwareDownloadHandlerThread extends Thread {
    final String url;
    final Handler handler;

    FirmwareDownloadHandlerThread(String url, Handler handler) {
        this.url = url;
        this.handler = handler;
    }

    @Override
    public void run() {
        File cacheDir = BitmapUtils.getDiskCacheDir(FrameworkApplication.getFrameworkInstance(), "dfu");
        File file;
        file = new File(cacheDir.getAbsolutePath(), HttpUtil.toShortFileName(url));
        // An existing file is never fetched again, so a file already stored under the same name
        // stays in use until it is removed.
        if (file != null && !file.exists()) {
            try {
                HttpUtil.downloadFile(url, file.getAbsolutePath());
                Message message = Message.obtain();
                message.what = 1; // download finished
                message.obj = file.getAbsolutePath();
                handler.sendMessage(message);


            } catch (Exception e) {
                // Removes a partly written file so a later run does not take it for a finished
                // download through the exists check above.
                if (file.exists()) {
                    file.delete();
                }
                Message message = Message.obtain();
                message.what = -1; // download failed
                handler.sendMessage(message);


            }
        } else if (file != null && file.exists()) {
            Message message = Message.obtain();
            message.what = 2; // file was already downloaded
            message.obj = file.getAbsolutePath();
            handler.sendMessage(message);
        }
    }


}
