/*
 * Worker-thread body for TopSportOrSleepCmd. It unpacks the request map, calls buildChartData, and
 * returns the chart strings together with a title, a unit and a WebViewDataType. Any failure,
 * including a missing key, TAG or data_value, is caught, and the map is returned as filled so far,
 * usually empty.
 */
package com.telvelor.heart.command;

import com.telvelor.heart.ui.BraceletWebView.WebViewDataType;
import com.telvelor.heart.util.SportType;

import java.util.HashMap;

import org.belveto.framework.model.controlMode.imp.ComplexCmd.OnRunInNewThread;

class TopSportOrSleepTask implements OnRunInNewThread<Object>{

	final TopSportOrSleepCmd command;
	
	TopSportOrSleepTask(TopSportOrSleepCmd command){
		this.command = command;
	}
	
	@Override
	public Object run(Object obj) {
		HashMap<String, Object> rmap = new HashMap<String, Object>();
		try {
			// Recorded first, so that the command's logged duration covers the whole task.
			command.startTime = System.currentTimeMillis();
			// An argument that is not a map skips all the work and returns an empty map.
			if(obj != null && obj instanceof HashMap<?, ?>){
				@SuppressWarnings("unchecked")
				HashMap<String, Object> dateMap = (HashMap<String, Object>) obj;
				
				String key = dateMap.get("key").toString();
				String data_value = dateMap.get("data_value").toString();
				String tag = dateMap.get("TAG").toString();
				SportType sport_type = (SportType) dateMap.get("sport_type");
				String year = (String) dateMap.get("YEAR");
				
				//处理数据
				String[] chartBaseStrings = command.buildChartData(key, data_value, tag, sport_type, year);
				
				String x_lab_str = "";
				String y_lab_str = "";
				String suffixString = "";
				
				// If the array is not exactly three entries, all three chart values stay empty.
				if(chartBaseStrings != null && chartBaseStrings.length == 3){
					x_lab_str = chartBaseStrings[0];
					y_lab_str = chartBaseStrings[1];
					suffixString = chartBaseStrings[2];
				}
				
				String chartTitle = "";
				String unit = "";
				
				WebViewDataType webViewDataType = null;
				
				//处理数据 Y轴对应的名称
				if(tag.equals("TAG_BOTTOM_SLEEP")){
					if(key.equals("TAG_DATE_DAY")){
						chartTitle = "Mins";
						unit = "min";
						webViewDataType = WebViewDataType.WEBVIEW_SLEEP_DAY;
					}else {
						chartTitle = "Hours";
						unit = "hour";
						webViewDataType = WebViewDataType.WEBVIEW_SLEEP_OTHER;
					}
				}else{
					//Y轴对应的名称
					chartTitle = "KCals";
					unit = "Kcal";
					webViewDataType = WebViewDataType.WEBVIEW_SPORT;
				}
				//组装数据只取Y轴的数据
				String[] y = {y_lab_str};
				rmap.put("x_point", x_lab_str);
				rmap.put("y_point", y);
				rmap.put("NAME", chartTitle);
				rmap.put("DANWEI", unit);
				rmap.put("HOUZUI", suffixString);
				rmap.put("WEB_VIEW_DATA_TYPE", webViewDataType);
				rmap.put("sport_type", sport_type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rmap;
	}

	

	
	
}
