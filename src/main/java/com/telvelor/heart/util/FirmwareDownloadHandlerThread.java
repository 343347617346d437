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
        File f;
        f = new File(cacheDir.getAbsolutePath(), HttpUtil.toShortFileName(url));
        if (f != null && !f.exists()) {
            try {
                HttpUtil.downloadFile(url, f.getAbsolutePath());
                Message message = Message.obtain();
                message.what = 1; // download finished
                message.obj = f.getAbsolutePath();
                handler.sendMessage(message);


            } catch (Exception e) {
                if (f.exists()) {
                    f.delete();
                }
                Message message = Message.obtain();
                message.what = -1; // download failed
                handler.sendMessage(message);


            }
        } else if (f != null && f.exists()) {
            Message message = Message.obtain();
            message.what = 2; // file was already downloaded
            message.obj = f.getAbsolutePath();
            handler.sendMessage(message);
        }
    }


}
