/*
 * Runs on a worker thread started by WeatherCacheManager.searchCity and fetches a city search for
 * the given location through httpGet. It reads the first HeWeather6 entry, and when its status is
 * ok and both the name and cid are non-empty, it stores them in the session and posts a message
 * with what 4 to the manager's shared handler. Any failure is printed and nothing is sent,
 * including an empty response that JSON parsing rejects.
 */
package com.telvelor.heart.util;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.telvelor.heart.model.Session;

import org.json.JSONArray;
import org.json.JSONObject;

class CityLookupTask implements Runnable {

    final String location;
    final WeatherCacheManager manager;
     CityLookupTask(WeatherCacheManager manager, String location){
         this.manager=manager;
        this.location=location;
    }

    @Override
    public void run() {
        String cityUrl = "https://api.heweather.com/s6/search?"
                +"key="+"YOUR_HEWEATHER_KEY"
                +"&"+"location="+location
                +"&"+"lang="+"en";
        String json;
        try {
            json = WeatherCacheManager.httpGet(cityUrl);
            Log.i("hinteen", "getCityWithHttp: "+json);
            JSONObject jsonObject = new JSONObject(json);
            JSONArray arrayofheather = jsonObject.getJSONArray("HeWeather6");
            String status = arrayofheather.getJSONObject(0).getString("status");
            if (status.equals("ok")) {
                JSONObject basic = arrayofheather.getJSONObject(0).getJSONObject("basic");
                String cityName=basic.getString("location");
                String cityId = basic.getString("cid");
                if (!StringUtils.isEmpty(cityName) && !StringUtils.isEmpty(cityId)) {
                    Session session = ZeronerMyApplication.getInstance().getSession();
                    Message msg = Message.obtain();
                    // arg1 is -1 when the session had no city id or a different one, which is then
                    // replaced, and 1 when the id is unchanged.
                    if (StringUtils.isEmpty(session.getCityId())|| !session.getCityId().equals(cityId)) {
                        session.setCity(cityName);
                        session.setCityId(cityId);
                        msg.arg1 = -1;
                    }else {
                        msg.arg1 = 1;
                    }

                    // The session is saved in both cases; the message carries the cid as obj and
                    // in the bundle, along with the original location query.
                    ZeronerMyApplication.getInstance().saveSession(session);
                    msg.obj = cityId;
                    Bundle data=new Bundle();
                    data.putCharSequence("cityId",cityId);
                    data.putCharSequence("location",location);
                    msg.setData(data);
                    msg.what = 4;
                    manager.handler.sendMessage(msg);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
