/*
 * Timer task that asks the input method manager to show the soft keyboard for the activity's name
 * field. It runs on the timer's thread whenever it is scheduled.
 */
package com.telvelor.heart.activity.setting;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {
    final UserNameAct activity;

    ShowKeyboardTask(UserNameAct userNameAct) {
        this.activity = userNameAct;
    }

    @Override
    public void run() {
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.activity.nameEdit, 0);
    }
}
