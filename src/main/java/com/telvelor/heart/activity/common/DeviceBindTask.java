/*
 * Task that passes the bind step to the main thread through DeviceBindTaskPostRunnable and returns
 * the task's priority as its result.
 */
package com.telvelor.heart.activity.common;

import android.os.Handler;
import android.os.Looper;

import com.telvelor.heart.task.Task;
import com.iwown.android_iwown_ble.model.WristBand;

class DeviceBindTask extends Task {

    final DeviceBindNewAct activity;
    final WristBand band;

    DeviceBindTask(DeviceBindNewAct activity, WristBand band) {
        this.activity = activity;
        this.band = band;
    }

    @Override
    public Object compute(Task task, Object params) {
        Handler handler = new Handler(Looper.getMainLooper());
        // compute only posts, so the bind itself runs later on the UI thread, after compute has
        // returned.
        handler.post(new DeviceBindTaskPostRunnable(this));
        return task.getPriority();
    }
}
