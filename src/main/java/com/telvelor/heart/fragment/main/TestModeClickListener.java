/*
 * Toggles the application's test mode from taps on a view, showing a toast for the new state, once
 * eight taps land soon after a previous eighth tap.
 */
package com.telvelor.heart.fragment.main;

import android.view.View;

import com.telvelor.heart.util.ZeronerMyApplication;

class TestModeClickListener implements View.OnClickListener {

    final DeviceHomeFragment fragment;

    TestModeClickListener(DeviceHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The counter cycles 1 to 8: taking it mod 8 before incrementing turns 8 back into 1 on
        // the next tap.
        fragment.counter %= 8;
        fragment.counter++;
        long time = System.currentTimeMillis();
        if (fragment.counter == 8) {
            // Toggles only if the previous eighth tap was within the last 4000 ms, so the first
            // run of eight just sets lastTime and the second run of eight, tapped within 4 s,
            // toggles.
            if (fragment.lastTime > (time - 4 * 1000)) {
                boolean isTestMode = ZeronerMyApplication.getInstance().isTestMode();
                ZeronerMyApplication.getInstance().setTestMode(!isTestMode);
                String message = isTestMode ? "关闭测试模式" : "启动测试模式";
                fragment.showToast("" + message);
            }
            fragment.lastTime = time;
        }
    }

}
