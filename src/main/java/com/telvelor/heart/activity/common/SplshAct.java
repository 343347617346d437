package com.telvelor.heart.activity.common;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.telvelor.heart.R;

import org.belveto.framework.controller.util.interf.ELayout;
import org.belveto.framework.model.controlMode.interf.INotification;

/**
 * The launcher: shows the splash, then routes to the first-run setup or the main frame. A phone
 * without Bluetooth is told so first; OK goes on, closing the notice otherwise quits.
 */
@ELayout(Layout = R.layout.activity_splash)
public class SplshAct extends IWOWNBaseAct {
    static final long SPLASH_MILLIS = 1500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // There is no default adapter when the phone has no Bluetooth.
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            showConfirmDialog(getString(R.string.splash_no_bluetooth), new SplashDialogClickListener(this));
            // Closing the notice quits only if startup has not begun, so dismissing after OK still
            // goes on.
            dialog.setOnDismissListener(new SplashDismissListener(this));
        } else {
            continueStartup();
        }
    }

    /** Routes once the splash has shown. */
    void continueStartup() {
        // The guard keeps a second call from scheduling a second route.
        if (!started) {
            started = true;
            handler.postDelayed(new SplashNavigateTask(this), SPLASH_MILLIS);
        }
    }

    void onDialogDismissed() {
        if (!started) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // This drops the pending route so it never runs after the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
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
