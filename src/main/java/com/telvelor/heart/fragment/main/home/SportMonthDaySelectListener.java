/*
 * Handles a day picked in the sport month chart. Position -1 is ignored. Otherwise the year, the
 * fragment's dateValue and position+1 form a date value, which is posted as TAG_BOTTOM_SPORT with
 * the fragment's tag on CMD_PROJECT_PUBLIC, type 1048641. Then the host activity finishes.
 */
package com.telvelor.heart.fragment.main.home;

import com.telvelor.heart.ui.OnPositionListener;

import java.util.HashMap;
import java.util.Map;

import org.belveto.framework.model.controlMode.imp.Notification;

class SportMonthDaySelectListener implements OnPositionListener {
	final HomeTopSportMonthFragment fragment;
	final int year;

	SportMonthDaySelectListener(HomeTopSportMonthFragment fragment, int year) {
		this.fragment=fragment;
		this.year=year;
	}

	@Override
	public void onPositionChanged(int position) {
		if (position != -1) {
			Map<String, String> map = new HashMap();
			// Both parts are padded to two digits. year 2017, dateValue "3" and position 4
			// give "20170305".
			String value = year + (Integer.parseInt(fragment.dateValue)<10?("0"+fragment.dateValue):fragment.dateValue)+ (position+1<10?("0" + (position+1) + ""):(position+1) + "");
			map.put("key", "TAG_BOTTOM_SPORT");
			map.put("data_value", value);
			map.put("TAG", fragment.tag);
			Notification notification = new Notification("CMD_PROJECT_PUBLIC",
					"",
					1048641,
					map);
			fragment.sendNotification(notification);
			// The activity is closed right after the selection is posted.
			fragment.getActivity().finish();
		}
	}
}
