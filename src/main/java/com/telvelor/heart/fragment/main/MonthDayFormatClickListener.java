/*
 * Handles picking month-day date order: it closes the date format dialog, stores false under the
 * device-keyed format setting, shows the month-day label and sends project command 1048581 through
 * the setting fragment.
 */
package com.telvelor.heart.fragment.main;

import android.view.View;

import com.telvelor.heart.R;
import com.telvelor.heart.model.Session;
import com.telvelor.heart.util.DeviceSettingStore;

class MonthDayFormatClickListener implements View.OnClickListener {

    final SettingFragment settingFragment;
    final Session session;

    MonthDayFormatClickListener(SettingFragment settingFragment, Session session) {
        this.settingFragment = settingFragment;
        this.session = session;
    }

    @Override
    public void onClick(View v) {
        settingFragment.hideDialog(settingFragment.dateFormatDialog);
        // False marks month-day; the day-month listener stores true under the same key.
        DeviceSettingStore.put(settingFragment.getActivity(), session.getBluetoothDeviceId(), "TARGET_FORMAT", false);
        settingFragment.dateFormatTextView.setText(settingFragment.getString(R.string.MM_DD));
        settingFragment.sendProjectCommand(1048581, true);
    }

}
