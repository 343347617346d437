/*
 * Leaves the splash screen: it opens NewFrameAct when the guide setting is marked done, else
 * GuideSexSettingAct.
 */
package com.telvelor.heart.activity.common;

import com.telvelor.heart.activity.setting.GuideSexSettingAct;
import com.telvelor.heart.util.SharedPrefs;

/**
 * 判断跳转方法。
 */
class SplashNavigateTask implements Runnable {
    SplashNavigateTask(SplshAct activity) {
        this.activity = activity;
    }

    final SplshAct activity;

    @Override
    public void run() {
        // Defaults to false, so a first launch goes to the guide.
        boolean guideDone = SharedPrefs.getBoolean(activity, "PARAM_GUIDE_SETTING_DONE", false);
        if (guideDone) {
            //进入主页
            activity.changeView(NewFrameAct.class);
        } else {
            //进入设置
            activity.changeView(GuideSexSettingAct.class);
        }
        // Finishing takes the splash screen off the back stack.
        activity.finish();
    }
}
