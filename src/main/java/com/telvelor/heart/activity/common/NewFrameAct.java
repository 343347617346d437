package com.telvelor.heart.activity.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.telvelor.heart.R;

import org.belveto.framework.controller.util.interf.ELayout;
import org.belveto.framework.model.controlMode.interf.INotification;

/**
 * The main frame. Its tab fragments (home, activity, device, device list) share the container
 * R.id.contntLayout and switch by show and hide; each joins as its fragment builds. On opening, the
 * app's settings are pushed to the band.
 */
@ELayout(Layout = R.layout.activity_new_frame)
public class NewFrameAct extends IWOWNBaseAct {

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        new Handler(Looper.getMainLooper()).post(new NotifyFrameTask(this));
    }

    @Override
    public String[] listNotificationInterests() {
        return new String[0];
    }

    @Override
    public void handNotification(INotification notification) {
    }
}
