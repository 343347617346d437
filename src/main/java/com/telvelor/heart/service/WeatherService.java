package com.telvelor.heart.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.telvelor.heart.util.HttpUtil;

import org.belveto.framework.controller.control.imp.Facede;
import org.belveto.framework.model.controlMode.interf.INotification;

/**
 * Keeps the band's weather current: the phone's location gives the city, the server gives that
 * city's forecast, and WeatherHandler sends it to the band. Each round also makes sure the app
 * has its server uid, which the forecast request carries. Started by the app.
 */
public class WeatherService extends Service {
    /** Time between two rounds. */
    static final long PERIOD = 30 * 60 * 1000;

    String mediatorName = "WeatherService";
    Context context;
    WeatherHandler handler;

    /**
     * There is one instance, so removeCallbacks can find it.
     */
    final Runnable round = new WeatherRoundRunnable(this);

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        handler = new WeatherHandler(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Removing first stops a repeated start from running two chains of rounds at once.
        handler.removeCallbacks(round);
        handler.post(round);
        // START_STICKY: after the system kills the service it restarts it, and onStartCommand runs
        // again with a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Stops the next round. A round already running is not interrupted.
        handler.removeCallbacks(round);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    void sendNotification(INotification notification) {
        Facede.getInstance().sendNotification(notification);
    }

    /** The city is known (message 4): ask the server for its forecast. */
    void handleServiceMessage(Message message) {
        // The message's contents are not read. The handler receives the forecast.
        HttpUtil.getInstance().fetchWeather(handler);
    }
}
