/*
 * Forwards a click on the sedentary screen to SedentaryAct.onSettingClick.
 */
package com.telvelor.heart.activity.common;

import android.view.View;

/**
 * 久坐设置点击事件。
 */
class SedentaryClickListener implements View.OnClickListener {
    SedentaryClickListener(SedentaryAct activity) {
        this.activity = activity;
    }

    final SedentaryAct activity;

    @Override
    public void onClick(View v) {
        activity.onSettingClick();
    }
}
