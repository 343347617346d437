/*
 * Starts DfuService for the DFU aid screen, passing the found device's address and name and the
 * downloaded firmware file from pendingPath as intent extras.
 */
package com.telvelor.heart.activity.common;

import android.content.Intent;
import android.net.Uri;

import com.telvelor.heart.R;
import com.telvelor.heart.dfu.DfuService;

import java.io.File;

class DfuAidServiceStarter implements Runnable {

    final DFUAidAct activity;

    DfuAidServiceStarter(DFUAidAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.errorText.setText(R.string.dfu_updateing);
        Intent intent = new Intent(activity, DfuService.class);
        // DfuAidHandler sets pendingPath when a download finishes; if it is still null, new File
        // throws NullPointerException.
        File src = new File(activity.pendingPath);
        Uri path = Uri.fromFile(src);
        intent.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_ADDRESS", activity.bluetoothDevice.getAddress());
        intent.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_NAME", activity.bluetoothDevice.getName());
        intent.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_FILE_PATH", src.getPath());
        // The type is the text after the last dot: /sdcard/fw.hex gives hex, octet-stream and type
        // 4, and fw.zip gives zip and type 0; with no dot, lastIndexOf gives -1 and the whole path
        // is compared.
        if ("hex".equals(src.getPath().substring(src.getPath().lastIndexOf(".") + 1))) {
            intent.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_MIME_TYPE", "application/octet-stream");
            intent.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_FILE_TYPE", 4);
            intent.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_FILE_URI", path);
        } else if ("zip"
                .equals(src.getPath().substring(src.getPath().lastIndexOf(".") + 1))) {
            intent.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_MIME_TYPE", "application/zip");
            intent.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_FILE_TYPE", 0);
            intent.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_FILE_URI", path);
        }
        // For any other extension the MIME type, file type and URI extras are absent, but the
        // service is still started.
        activity.startService(intent);
    }
}
