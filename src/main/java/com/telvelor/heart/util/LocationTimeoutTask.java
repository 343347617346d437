/*
 * Posts an empty message with what -101 to the handler last given to
 * WeatherCacheManager.getInstance.
 */
package com.telvelor.heart.util;

class LocationTimeoutTask implements Runnable {
    final WeatherCacheManager manager;
    LocationTimeoutTask(WeatherCacheManager manager) {
        this.manager = manager;
    }
    public void run() {
        WeatherCacheManager.handler.sendEmptyMessage(-101);
    }
}
