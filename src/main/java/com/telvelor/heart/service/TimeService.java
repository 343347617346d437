package com.telvelor.heart.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs ScanBroadcastThread, which asks every 15 seconds for a reconnect while a band is bound.
 * The application starts it.
 */
public class TimeService extends Service {
    /**
     * Volatile so that ScanBroadcastThread, on its own thread, sees the false written by
     * onDestroy.
     */
    volatile boolean running;

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        // Each onCreate starts a new thread.
        new ScanBroadcastThread(this).start();
    }

    @Override
    public void onDestroy() {
        running = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, not bound.
        return null;
    }
}
