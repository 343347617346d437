package com.telvelor.heart.activity.common;

import android.os.Bundle;
import android.view.View;

import com.telvelor.heart.fragment.main.CameraFragment;

import org.belveto.framework.model.controlMode.interf.INotification;

/**
 * The remote-shutter camera an alert opens: it holds CameraFragment. The alert closed the other
 * screens, so leaving opens the main frame again.
 */
public class CameraAct extends IWOWNBaseAct {

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Added only on first creation, so a restored fragment is not doubled.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CameraFragment()).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // The alert closed the screens behind this one, so the main frame is opened first to give
        // back something to return to.
        changeView(NewFrameAct.class);
        super.onBackPressed();
    }

    @Override
    public String[] listNotificationInterests() {
        return new String[0];
    }

    @Override
    public void handNotification(INotification notification) {
    }
}
