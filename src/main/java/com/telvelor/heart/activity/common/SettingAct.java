/*
 * Adds SettingFragment straight into the window's content view; the activity has no layout of its
 * own.
 */
package com.telvelor.heart.activity.common;

import android.os.Bundle;
import android.view.View;

import com.telvelor.heart.fragment.main.SettingFragment;

import org.belveto.framework.model.controlMode.interf.INotification;

/**
 * The bound bracelet's settings: holds SettingFragment, which closes it with its back arrow.
 */
public class SettingAct extends IWOWNBaseAct {

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // On recreation the fragment manager restores the fragment, so adding it again would stack
        // a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SettingFragment()).commit();
        }
    }

    @Override
    public String[] listNotificationInterests() {
        return new String[0];
    }

    @Override
    public void handNotification(INotification notification) {
    }
}
