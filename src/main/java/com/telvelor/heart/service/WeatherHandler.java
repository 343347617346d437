/*
 * Dispatches weather messages by code on the Looper of the thread that built it. Code 2 turns a
 * WeatherInfo into a notification, 3 and 4103 pass location and forecast strings to
 * WeatherCacheManager, and 4 goes back to the WeatherService.
 */
package com.telvelor.heart.service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.telvelor.heart.model.records.WeatherInfo;
import com.telvelor.heart.util.StringUtils;
import com.telvelor.heart.util.WeatherCacheManager;

import java.util.HashMap;

import org.belveto.framework.model.controlMode.imp.Notification;

class WeatherHandler extends Handler {
    final WeatherService weatherService;

    WeatherHandler(WeatherService service) {
        super();
        weatherService = service;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 2:
                // The notification is skipped only when location and network are both off; either
                // one alone lets it through.
                if (!StringUtils.isLocationEnabled() && !StringUtils.isNetworkConnected()) {
                    break;
                }
                // message.obj must be a WeatherInfo here. unitType is always sent as "0", and pm
                // as its string form.
                WeatherInfo sWeather = (WeatherInfo) message.obj;
                Log.i("hinteen", "handleMessage: sWeather " + sWeather.toString());
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("unitType", "0");
                hashMap.put("temperature", sWeather.getTemperature());
                hashMap.put("weather", sWeather.getWeather());
                hashMap.put("pm", "" + sWeather.getPm());
                weatherService.sendNotification(new Notification("CMD_PROJECT_PUBLIC", weatherService.mediatorName, 1048610,
                        hashMap));
                break;
            case 3:
                // The location "lon,lat" is looked up as a city; code 4103 below parses the forecast.
                String json = (String) message.obj;
                // The handler passes itself, so replies can come back to this same handleMessage.
                WeatherCacheManager.getInstance(this).searchCity(json);
                break;
            case 4:
                // Code 4 is left entirely to the service.
                weatherService.handleServiceMessage(message);
                break;
            case 4103:
                // An empty reply is not parsed.
                if (!StringUtils.isEmpty((String) message.obj)) {
                    WeatherCacheManager.getInstance(this).fetchForecast((String) message.obj);
                    Log.d("hinteen", "handleMessage: " + ((String) message.obj));
                }
                break;
            default:
                break;
        }
    }
}
