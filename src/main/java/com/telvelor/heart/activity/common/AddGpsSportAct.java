/*
 * Hosts GPSSportFragment in the activity's content view.
 */
package com.telvelor.heart.activity.common;

import android.os.Bundle;
import android.view.View;

import com.telvelor.heart.fragment.main.GPSSportFragment;

import org.belveto.framework.model.controlMode.interf.INotification;

/**
 * The GPS start page: it holds GPSSportFragment, which does the page's work.
 */
public class AddGpsSportAct extends IWOWNBaseAct {

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // On recreation the fragment manager restores the fragment itself, so adding it only on a
        // fresh start avoids two copies.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new GPSSportFragment()).commit();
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
