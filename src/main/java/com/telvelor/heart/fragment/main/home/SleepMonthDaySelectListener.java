/*
 * Handles a day picked in the sleep month chart. An index of -1 is ignored. Otherwise it builds a
 * date value from the constructor's year, the fragment's dayValue and index+1. It posts that value
 * as TAG_BOTTOM_SLEEP with the fragment's tag on CMD_PROJECT_PUBLIC, type 1048641, then finishes
 * the host activity.
 */
package com.telvelor.heart.fragment.main.home;

import com.telvelor.heart.ui.IntSelectCallback;

import java.util.HashMap;
import java.util.Map;

import org.belveto.framework.model.controlMode.imp.Notification;

class SleepMonthDaySelectListener implements IntSelectCallback {
	final HomeTopSleepMonthFragment fragment;
	final int year;
	SleepMonthDaySelectListener(HomeTopSleepMonthFragment fragment,int year) {
		this.fragment=fragment;
		this.year=year;
	}

	@Override
	public void onItemSelected(int index) {
		if (index != -1) {
			Map<String, String> map = new HashMap();
			// Both parts are padded to two digits. year 2017, dayValue "3" and index 4 give
			// "20170305". dayValue must be numeric, or parseInt throws.
			String value = year +(Integer.parseInt(fragment.dayValue)<10?("0"+fragment.dayValue):fragment.dayValue)+ (index+1<10?("0" + (index+1) + ""):(index+1) + "");
			map.put("key", "TAG_BOTTOM_SLEEP");
			map.put("data_value", value);
			map.put("TAG", fragment.tag);
			Notification notification = new Notification("CMD_PROJECT_PUBLIC",
					"",
					1048641,
					map);
			fragment.sendNotification(notification);
			// Finishing follows the post directly, so the activity closes as soon as the selection
			// is sent.
			fragment.getActivity().finish();
		}
	}
}
