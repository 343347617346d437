package com.telvelor.heart.util;

class LocationTimeoutTask implements Runnable {
    final WeatherCacheManager outer;
    LocationTimeoutTask(WeatherCacheManager manager) {
        this.outer = manager;
    }
    public void run() {
        WeatherCacheManager.handler.sendEmptyMessage(-101);
    }
}
