/*
 * Handles picking the English unit in the setting fragment's unit dialog: it closes the dialog,
 * stores true under the device-keyed unit setting, shows the English unit label and recolours the
 * two option views with group 1.
 */
package com.telvelor.heart.fragment.main;

import android.view.View;
import android.widget.TextView;

import com.telvelor.heart.R;
import com.telvelor.heart.model.Session;
import com.telvelor.heart.util.DeviceSettingStore;

class EnglishUnitClickListener implements View.OnClickListener {

    final SettingFragment settingFragment;
    final Session session;
    final TextView textView1;
    final TextView textView2;

    EnglishUnitClickListener(SettingFragment settingFragment, Session session, TextView textView1, TextView textView2) {
        this.settingFragment = settingFragment;
        this.session = session;
        this.textView1 = textView1;
        this.textView2 = textView2;
    }

    @Override
    public void onClick(View v) {
        settingFragment.hideDialog(settingFragment.yingzhiDialog);
        // True here pairs with false stored by the Chinese unit listener under the same key.
        DeviceSettingStore.put(settingFragment.getActivity(), session.getBluetoothDeviceId(), "target_yingzhi", true);
        settingFragment.unitValueTextView.setText(R.string.english_unit);
        settingFragment.updateOptionColors(session, textView1, textView2, 1);
    }

}
