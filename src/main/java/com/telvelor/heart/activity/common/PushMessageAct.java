/*
 * Wires three views: the back view gets its own finishing listener, while the open button and the
 * apps entry share onClick. The open button first asks for confirmation with the access tip and
 * only then hands over to OpenNotificationSettingsClickListener. The apps entry switches to
 * APPListActivity.
 */
package com.telvelor.heart.activity.common;

import android.os.Bundle;
import android.view.View;

import com.telvelor.heart.R;

import org.belveto.framework.controller.util.interf.ELayout;
import org.belveto.framework.controller.util.interf.EWidget;
import org.belveto.framework.model.controlMode.interf.INotification;

/**
 * Message push: leads to the system's notification access for the app, and to the choice of apps.
 */
@ELayout(Layout = R.layout.activity_push_message)
public class PushMessageAct extends IWOWNBaseAct implements View.OnClickListener {
    @EWidget(id = R.id.goBack)
    private View backButton;
    @EWidget(id = R.id.btnOpen)
    private View openButton;
    @EWidget(id = R.id.tvApps)
    private View appsView;

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        backButton.setOnClickListener(new FinishPushMessageClickListener(this));
        openButton.setOnClickListener(this);
        appsView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnOpen) {
            showConfirmDialog(getString(R.string.push_access_tip), new OpenNotificationSettingsClickListener(this));
        } else {
            changeView(APPListActivity.class);
        }
    }

    @Override
    public String[] listNotificationInterests() {
        return new String[0];
    }

    @Override
    public void handNotification(INotification note) {
    }
}
