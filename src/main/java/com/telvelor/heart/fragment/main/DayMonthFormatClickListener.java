/*
 * Handles picking day-month date order: it closes the date format dialog, stores true under the
 * device-keyed format setting, shows the day-month label and sends project command 1048581 through
 * the setting fragment.
 */
package com.telvelor.heart.fragment.main;

import android.view.View;

import com.telvelor.heart.R;
import com.telvelor.heart.model.Session;
import com.telvelor.heart.util.DeviceSettingStore;

class DayMonthFormatClickListener implements View.OnClickListener {

    final SettingFragment settingFragment;
    final Session session;

    DayMonthFormatClickListener(SettingFragment settingFragment, Session session) {
        this.settingFragment = settingFragment;
        this.session = session;
    }

    @Override
    public void onClick(View v) {
        settingFragment.hideDialog(settingFragment.dateFormatDialog);
        // True marks day-month; the month-day listener stores false under the same key.
        DeviceSettingStore.put(settingFragment.getActivity(), session.getBluetoothDeviceId(), "TARGET_FORMAT", true);
        settingFragment.dateFormatTextView.setText(settingFragment.getString(R.string.DD_MM));
        settingFragment.sendProjectCommand(1048581, true);
    }

}
