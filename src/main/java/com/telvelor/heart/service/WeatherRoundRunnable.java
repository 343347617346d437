package com.telvelor.heart.service;

import com.telvelor.heart.util.HttpUtil;
import com.telvelor.heart.util.WeatherCacheManager;

/** One round of WeatherService: the uid checked, the location asked for, the next round set. */
class WeatherRoundRunnable implements Runnable {
    final WeatherService service;

    WeatherRoundRunnable(WeatherService service) {
        this.service = service;
    }

    @Override
    public void run() {
        HttpUtil.getInstance().checkUidAsync();
        HttpUtil.getInstance().refreshSessionAsync();
        WeatherCacheManager.getInstance(service.handler).startLocationUpdates();
        // Posting itself again repeats the round every PERIOD until WeatherService removes it from
        // the handler.
        service.handler.postDelayed(this, WeatherService.PERIOD);
    }
}
