/*
 * Formats the manager's stored coordinates as longitude,latitude and posts the string with what 3
 * to the shared handler; latitude 31.2 and longitude 121.5 give "121.5,31.2".
 */
package com.telvelor.heart.util;

import android.os.Message;

class LocationStringTask implements Runnable {
    final WeatherCacheManager manager;
    LocationStringTask(WeatherCacheManager manager){
        this.manager = manager;
    }
    @Override
    public void run() {
        String str;
        try {
            str = manager.formatCoordinates(manager.latitude,manager.longitude);
            Message resultmesg = Message.obtain();
            resultmesg.what = 3;
            resultmesg.obj = str;
            manager.handler.sendMessage(resultmesg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
