package com.telvelor.heart.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telvelor.heart.R;
import com.telvelor.heart.activity.common.IWOWNBaseAct;
import com.telvelor.heart.activity.common.NewFrameAct;
import com.telvelor.heart.model.Session;
import com.telvelor.heart.ui.FloatValueCallback;
import com.telvelor.heart.util.SharedPrefs;
import com.telvelor.heart.util.ZeronerMyApplication;

import org.belveto.framework.controller.util.interf.ELayout;
import org.belveto.framework.controller.util.interf.EWidget;
import org.belveto.framework.model.controlMode.interf.INotification;

/**
 * Setup step 4: the daily step goal (bar in thousands of steps) and sleep goal (bar in ten
 * minutes). Done stores them, marks the setup done and opens the main frame in place of the setup.
 */
@ELayout(Layout = R.layout.activity_guide_done)
public class GuideDoneSettingAct extends IWOWNBaseAct implements View.OnClickListener {
    @EWidget(id = R.id.stepTargetText)
    TextView stepTargetText;
    @EWidget(id = R.id.durationText)
    TextView durationText;

    int stepTarget;
    int durationTarget;

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // The start values are 7 (7000 steps) and 48 (480 minutes, 8 h). In bindGoalBar the
        // listener is set before the progress, so moving the bar to its start value reaches the
        // callback and the text.
        bindGoalBar((SeekBar) findViewById(R.id.stepBar), new StepGoalListener(this), 7);
        bindGoalBar((SeekBar) findViewById(R.id.durationBar), new DurationSettingListener(this), 48);
        findViewById(R.id.done).setOnClickListener(this);
    }

    /** The bar reports its position to the callback as the goal's value. */
    private static void bindGoalBar(SeekBar bar, final FloatValueCallback callback, int value) {
        bar.setOnSeekBarChangeListener(new GoalBarChangeListener(callback));
        bar.setProgress(value);
    }

    @Override
    public void onClick(View v) {
        Session session = ZeronerMyApplication.getInstance().getSession();
        // The step goal goes into the session, while the sleep goal goes into preferences.
        session.setTargetSteps(stepTarget);
        ZeronerMyApplication.getInstance().saveSession(session);
        SharedPrefs.putInt(this, "PARAM_SLEEP_TARGET", durationTarget);
        // This flag marks the setup as done.
        SharedPrefs.putBoolean(this, "PARAM_GUIDE_SETTING_DONE", true);
        // Clearing the task removes the setup screens, so Back from the main frame does not return
        // to them.
        startActivity(new Intent(this, NewFrameAct.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Override
    public String[] listNotificationInterests() {
        return new String[0];
    }

    @Override
    public void handNotification(INotification notification) {
    }
}
