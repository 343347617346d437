/*
 * Builds the DfuService intent for a band found by DfuScanPollTask and starts it. The status text
 * changes first; the device address, device name and firmware path go in as extras, and the file's
 * extension picks the MIME type, file type and URI extras.
 */
package com.telvelor.heart.activity.common;

import android.content.Intent;
import android.net.Uri;

import com.telvelor.heart.R;
import com.telvelor.heart.dfu.DfuService;

import java.io.File;

// 一口气写完启动DFUService需要的参数，启动服务吧

class DfuServiceStarter implements Runnable {

    /**
     * The scan poll that found the band; its activity field supplies the device, firmware path
     * and context used to start the service.
     */
    final DfuScanPollTask parent;

    DfuServiceStarter(DfuScanPollTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.errorText.setText(R.string.dfu_updateing);
        Intent intent = new Intent(parent.activity, DfuService.class);
        // firmwarePath must be set before this runs, since new File throws NullPointerException on
        // null.
        File src = new File(parent.activity.firmwarePath);
        Uri path = Uri.fromFile(src);
        intent.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_ADDRESS", parent.activity.bluetoothDevice.getAddress());
        intent.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_NAME", parent.activity.bluetoothDevice.getName());
        intent.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_FILE_PATH", src.getPath());
        // The extension is the text after the last dot, so /data/fw.zip yields zip and type 0, and
        // fw.hex yields hex and type 4; with no dot the whole path is compared.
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
        // For any other extension the service starts with only the address, name and path extras.
        parent.activity.startService(intent);
    }
}
