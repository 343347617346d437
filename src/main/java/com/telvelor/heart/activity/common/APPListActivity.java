/*
 * Shows the screen that lists installed apps. initView wires the back button and starts an
 * AppListLoader, built with this activity, on a new thread so that initView returns before loading
 * ends. The only click handled closes the screen, and the screen asks for no notification names.
 */
package com.telvelor.heart.activity.common;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.telvelor.heart.R;

import org.belveto.framework.controller.util.interf.ELayout;
import org.belveto.framework.controller.util.interf.EWidget;
import org.belveto.framework.model.controlMode.interf.INotification;

/**
 * The installed apps, each ticked when its notifications go to the band; loaded off the UI thread.
 */
@ELayout(Layout = R.layout.activity_app_list)
public class APPListActivity extends IWOWNBaseAct implements View.OnClickListener {
    @EWidget(id = R.id.goBack)
    private View backButton;
    @EWidget(id = R.id.listView)
    ListView listView;
    @EWidget(id = R.id.loadingView)
    View loadingView;

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        backButton.setOnClickListener(this);
        new Thread(new AppListLoader(this)).start();
    }

    @Override
    public void onClick(View v) {
        // Only backButton gets this listener, so any click here means back.
        finish();
    }

    @Override
    public String[] listNotificationInterests() {
        return new String[0];
    }

    @Override
    public void handNotification(INotification note) {
    }
}
