/*
 * Shows the stored user name (empty if none), and on the save button stores the trimmed text as
 * PARAM_USER_NAME and closes. A Timer runs ShowKeyboardTask 300 ms after setup.
 */
package com.telvelor.heart.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.telvelor.heart.R;
import com.telvelor.heart.activity.common.IWOWNBaseAct;
import com.telvelor.heart.util.SharedPrefs;

import java.util.Timer;

import org.belveto.framework.controller.util.interf.ELayout;
import org.belveto.framework.controller.util.interf.EWidget;
import org.belveto.framework.model.controlMode.interf.INotification;

/**
 * Edits the user name (PARAM_USER_NAME); the keyboard opens shortly after the screen shows.
 */
@ELayout(Layout = R.layout.activity_user_name)
public class UserNameAct extends IWOWNBaseAct implements View.OnClickListener {
    @EWidget(id = R.id.nameEdit)
    EditText nameEdit;

    /**
     * One Timer per screen; its thread lives until cancelled.
     */
    private final Timer timer = new Timer();

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        nameEdit.setText(SharedPrefs.getString(this, "PARAM_USER_NAME", ""));
        findViewById(R.id.btnSave).setOnClickListener(this);
        // The task runs on the Timer's background thread, not the main thread.
        timer.schedule(new ShowKeyboardTask(this), 300);
    }

    @Override
    public void onClick(View v) {
        // Trimming means a name of only spaces is saved as an empty string.
        SharedPrefs.putString(this, "PARAM_USER_NAME", nameEdit.getText().toString().trim());
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops a task still pending and ends the Timer's thread once the screen is
        // gone.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public String[] listNotificationInterests() {
        return new String[0];
    }

    @Override
    public void handNotification(INotification notification) {
    }
}
