/*
 * Task callback for the bind screen whose success hook does nothing, so a finished task leaves the
 * activity unchanged.
 */
package com.telvelor.heart.activity.common;

import com.telvelor.heart.task.Task;
import com.telvelor.heart.task.TaskCallback;

class DeviceBindNewTaskListener implements TaskCallback {

    final DeviceBindNewAct activity;

    DeviceBindNewTaskListener(DeviceBindNewAct activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Task task, Object result) {
        // nothing to do
    }

}
