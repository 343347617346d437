package com.telvelor.heart.util;

import android.os.Message;

class LocationStringTask implements Runnable {
    final WeatherCacheManager outer;
    LocationStringTask(WeatherCacheManager wcm){
        this.outer = wcm;
    }
    @Override
    public void run() {
        String str;
        try {
            str = outer.formatCoordinates(outer.latitude,outer.longitude);
            Message resultmesg = Message.obtain();
            resultmesg.what = 3;
            resultmesg.obj = str;
            outer.handler.sendMessage(resultmesg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
