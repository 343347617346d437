/*
 * Performs the same cached download as FirmwareDownloadHandlerThread but notifies no caller; on
 * failure it deletes any partial file and blanks the firmware file name on the session object it
 * fetches.
 */
package com.telvelor.heart.util;

import com.telvelor.heart.model.Session;

import java.io.File;

import org.belveto.framework.controller.net.bitmap.tsz.utils.BitmapUtils;
import org.belveto.framework.controller.util.imp.FrameworkApplication;

final class FirmwareDownloadThread extends Thread {
    final String url;

    FirmwareDownloadThread(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        File cacheDir = BitmapUtils.getDiskCacheDir(FrameworkApplication.getFrameworkInstance(), "dfu");
        File file;
        file = new File(cacheDir.getAbsolutePath(), HttpUtil.toShortFileName(url));
        // Skips the download when a file with this name is already in the cache folder.
        if (file != null && !file.exists()) {
            try {
                HttpUtil.downloadFile(url, file.getAbsolutePath());


            } catch (Exception e) {
                Session session = ZeronerMyApplication.getInstance().getSession();
                if (file.exists()) {
                    file.delete();
                }
                session.setFirmwareFileName("");

            }
        }
    }
}
