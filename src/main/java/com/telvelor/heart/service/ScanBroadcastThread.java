/*
 * Background loop for a TimeService: every 15 seconds while a device id is bound, it sends the
 * COM.ACTION.TIMESERVICE broadcast through that service.
 */
package com.telvelor.heart.service;

import android.content.Intent;

import com.telvelor.heart.util.ZeronerMyApplication;
import com.telvelor.heart.util.StringUtils;

import org.belveto.framework.controller.util.imp.log.Logs;

class ScanBroadcastThread extends Thread {
    final TimeService service;

    ScanBroadcastThread(TimeService timeService) {
        super();
        service = timeService;
    }

    @Override
    public void run() {
        // running is checked only after each full sleep. An interrupt is printed and the loop
        // continues.
        while (service.running) {
            try {
                Thread.sleep(15 * 1000);
                if (!StringUtils.isEmpty(ZeronerMyApplication.getInstance().getSession().getBluetoothDeviceId())) {
                    Intent intent = new Intent("COM.ACTION.TIMESERVICE");
                    service.sendBroadcast(intent);
                    Logs.logPint("8888", "15秒后发出扫描连接...");
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
