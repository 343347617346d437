/*
 * Parses an already fetched forecast response on a worker thread and posts the first day's weather
 * to the manager's handler as a WeatherInfo with what 2. The chain is: code must be 0, data holds
 * a nested JSON string, and the first daily_forecast entry supplies the condition code and
 * temperatures. A non-zero code or a JSON error sends nothing.
 */
package com.telvelor.heart.util;

import android.os.Message;

import com.telvelor.heart.model.records.WeatherInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ForecastParseTask implements Runnable{

    final String json;
    final WeatherCacheManager manager;
    ForecastParseTask(WeatherCacheManager manager,String json){
        this.manager=manager;
        this.json = json;
    }

    @Override
    public void run() {
        try {
            JSONObject jsonObject = new JSONObject(json);

            // 首层JSONObject是否能解析到code字段
            int code = jsonObject.getInt("code");

            // code为0说明返回的数据是合法的，可以继续进行解析操作
            if (code == 0) {

                // 逐层解析，最终得到我们需要的"data"字段
                String data = jsonObject.getString("data");
                jsonObject = new JSONObject(data);

                // 解析daily_forecast字段
                JSONArray dailyForecastArray = jsonObject.getJSONArray("daily_forecast");
                jsonObject = dailyForecastArray.getJSONObject(0);

                // 解析cond_code_d字段，这个字段代表了天气的信息
                String condCodeD = jsonObject.getString("cond_code_d");
                // Codes missing from the map make get return null, which the string concatenation
                // turns into the text "null".
                String weatherCode = manager.buildWeatherCodeMap().get(Integer.parseInt(condCodeD)) + "";

                // 分别解析高温与低温字段，同时求出它的平均值
                String tmpMin = jsonObject.getString("tmp_min");
                String tmpMax = jsonObject.getString("tmp_max");
                int minValue = Integer.parseInt(tmpMin);
                int maxValue = Integer.parseInt(tmpMax);
                // Integer division truncates toward zero: 3 and 8 give 5, and -3 and 2 give 0.
                int averageValue = (minValue + maxValue) / 2;

                // 最后将weatherInfo回调处理
                WeatherInfo weatherInfo=new WeatherInfo(weatherCode,averageValue+"",0);
                Message message = Message.obtain();
                message.what = 2;
                message.obj = weatherInfo;
                manager.handler.sendMessage(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
