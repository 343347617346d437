/*
 * Handles picking the Chinese unit in the setting fragment's unit dialog: it closes the dialog,
 * stores false under the device-keyed unit setting, shows the Chinese unit label and recolours the
 * two option views with group 1.
 */
package com.telvelor.heart.fragment.main;

import android.view.View;
import android.widget.TextView;

import com.telvelor.heart.R;
import com.telvelor.heart.model.Session;
import com.telvelor.heart.util.DeviceSettingStore;

class ChineseUnitClickListener implements View.OnClickListener {

    final SettingFragment settingFragment;
    final Session session;
    final TextView textView1;
    final TextView textView2;

    ChineseUnitClickListener(SettingFragment settingFragment, Session session, TextView textView1, TextView textView2) {
        this.settingFragment = settingFragment;
        this.session = session;
        this.textView1 = textView1;
        this.textView2 = textView2;
    }

    @Override
    public void onClick(View v) {
        settingFragment.hideDialog(settingFragment.yingzhiDialog);
        // False here pairs with true stored by the English unit listener under the same key.
        DeviceSettingStore.put(settingFragment.getActivity(), session.getBluetoothDeviceId(), "target_yingzhi", false);
        settingFragment.unitValueTextView.setText(R.string.chinese_unit);
        settingFragment.updateOptionColors(session, textView1, textView2, 1);
    }

}
