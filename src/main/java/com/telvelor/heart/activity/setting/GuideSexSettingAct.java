/*
 * Stores the sex picked by tapping one of two views as PARAM_SEX and moves on to the height step;
 * nothing is saved until one is tapped.
 */
package com.telvelor.heart.activity.setting;

import android.os.Bundle;
import android.view.View;

import com.telvelor.heart.R;
import com.telvelor.heart.activity.common.IWOWNBaseAct;
import com.telvelor.heart.util.SharedPrefs;

import org.belveto.framework.controller.util.interf.ELayout;
import org.belveto.framework.model.controlMode.interf.INotification;

/**
 * Setup step 1: the user's sex (PARAM_SEX, 0 male, 1 female), then the height.
 */
@ELayout(Layout = R.layout.activity_guide_sex)
public class GuideSexSettingAct extends IWOWNBaseAct implements View.OnClickListener {

    /**
     * Both views share one listener; the clicked view's id decides the value.
     */
    @Override
    public void initView(View view, Bundle savedInstanceState) {
        findViewById(R.id.sexMale).setOnClickListener(this);
        findViewById(R.id.sexFemale).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the female view gives 1; the male view, the only other registered view, gives 0.
        SharedPrefs.putInt(this, "PARAM_SEX", v.getId() == R.id.sexFemale ? 1 : 0);
        changeView(GuideHeightSettingAct.class);
    }

    @Override
    public String[] listNotificationInterests() {
        return new String[0];
    }

    @Override
    public void handNotification(INotification notification) {
    }
}
