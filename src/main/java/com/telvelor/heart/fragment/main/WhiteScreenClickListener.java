/*
 * Handles choosing the white screen option in the setting fragment's screen dialog: it closes that
 * dialog, stores true under the device's colour-screen key, shows the white screen label and
 * recolours the two option views through updateOptionColors with group 2.
 */
package com.telvelor.heart.fragment.main;

import android.view.View;
import android.widget.TextView;

import com.telvelor.heart.R;
import com.telvelor.heart.model.Session;
import com.telvelor.heart.util.DeviceSettingStore;

class WhiteScreenClickListener implements View.OnClickListener {

    final SettingFragment settingFragment;
    final Session session;
    final TextView textView1;
    final TextView textView2;

    WhiteScreenClickListener(SettingFragment settingFragment, Session session, TextView textView1, TextView textView2) {
        this.settingFragment = settingFragment;
        this.session = session;
        this.textView1 = textView1;
        this.textView2 = textView2;
    }

    @Override
    public void onClick(View v) {
        settingFragment.hideDialog(settingFragment.screenDialog);
        // The value is keyed by the session's Bluetooth device id, so each device keeps its own
        // choice; true here pairs with false stored by the black screen listener.
        DeviceSettingStore.put(settingFragment.getActivity(), session.getBluetoothDeviceId(), "target_colorscreen", true);
        settingFragment.changeColorTextView.setText(R.string.white_screen);
        settingFragment.updateOptionColors(session, textView1, textView2, 2);
    }

}
