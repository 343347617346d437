/*
 * Gives each screen instance its own mediator name and runs the setup in onCreate; onDestroy
 * undoes the registrations in turn. onResume tries to restore the link to a bound band. The class
 * also offers toasts, one tracked confirmation dialog, and tips shown only until they are closed.
 */
package com.telvelor.heart.activity.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.telvelor.heart.R;
import com.telvelor.heart.util.ActivityRecordUtil;
import com.telvelor.heart.util.ActivityStack;
import com.telvelor.heart.util.ZeronerMyApplication;

import java.util.concurrent.atomic.AtomicInteger;

import org.belveto.framework.controller.control.imp.Facede;
import org.belveto.framework.controller.util.interf.ELayout;
import org.belveto.framework.model.controlMode.imp.SimpleCmd;
import org.belveto.framework.model.controlMode.imp.SoftException;
import org.belveto.framework.model.controlMode.interf.INotification;

/**
 * Base of the app's screens: a mediator on the framework's bus. It sets the @ELayout layout, binds
 * the @EWidget fields, registers the screen and its commands, then calls initView.
 */
public abstract class IWOWNBaseAct extends FragmentActivity implements Facede.Mediator {
    /**
     * Shared with IWOWNBaseFragment, so activity and fragment names draw from one counter and do
     * not repeat.
     */
    static final AtomicInteger COUNT = new AtomicInteger();

    /**
     * Class name plus counter, for example "...GuideAct#3". Two open instances of one screen
     * therefore register under separate names.
     */
    public String mediatorName = getClass().getName() + "#" + COUNT.incrementAndGet();

    /**
     * The single confirmation dialog this screen tracks. showConfirmDialog replaces it, and
     * onDestroy dismisses it.
     */
    protected Dialog dialog;

    public abstract void initView(View view, Bundle savedInstanceState);

    public abstract String[] listNotificationInterests();

    public abstract void handNotification(INotification notification);

    public void registNotifications() {
    }

    public void removeNotifications() {
    }

    public void handleException(SoftException exception) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
        ELayout layout = getClass().getAnnotation(ELayout.class);
        if (layout != null) {
            setContentView(layout.Layout());
        }
        // The layout's root view. With no @ELayout there may be no child, and a null root makes
        // bindWidgets bind nothing.
        View root = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        // Binding runs before initView so that subclasses find their @EWidget fields set.
        IWOWNBaseFragment.bindWidgets(this, root);
        // Registered before registNotifications, because the commands are keyed by mediatorName.
        Facede.getInstance().registerMediator(mediatorName, this);
        registNotifications();
        initView(root, savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A bound band that is not connected: ask for Bluetooth, or reconnect.
        String deviceId = ZeronerMyApplication.getInstance().getSession().getBluetoothDeviceId();
        // Acts only when a band is bound (non-empty id) and not connected. With no bound band,
        // nothing happens.
        if (!TextUtils.isEmpty(deviceId) && !ZeronerMyApplication.getInstance().getDeviceState().isConnect()) {
            if (!ZeronerMyApplication.getInstance().isBluetoothEnabled()) {
                showConfirmDialog(getString(R.string.bluetooth_enable_tip), new EnableBluetoothClickListener(this));
            } else {
                // Posted rather than run here, so the connect attempt runs after onResume returns.
                new Handler(Looper.getMainLooper()).post(new ConnectBluetoothTask(this, deviceId));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes onCreate's registrations. A dialog that is still showing is dismissed before
        // super.onDestroy, so its window does not outlive the activity.
        ActivityStack.getInstance().remove(this);
        removeNotifications();
        Facede.getInstance().removeMediator(mediatorName);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /** Shows the tip layout over this screen until it is closed once. */
    protected void showTip(int layoutId) {
        // Keyed by this class's name, so each screen's tip is tracked separately.
        if (ActivityRecordUtil.isTipClosed(this, getClass().getName())) {
            return;
        }
        FrameLayout root = (FrameLayout) findViewById(android.R.id.content);
        // Inflated with the content frame as parent for its layout parameters but not attached.
        // addView then places it above the screen's layout.
        View tip = getLayoutInflater().inflate(layoutId, root, false);
        tip.setOnClickListener(new IWOWNBaseTipCloseListener(this, root, tip));
        root.addView(tip);
    }

    public void registNotification(String name, SimpleCmd cmd) {
        Facede.getInstance().registerCommand(mediatorName, name, cmd);
    }

    public void removeNotification(String name) {
        Facede.getInstance().removeCommand(mediatorName, name);
    }

    public void sendNotification(INotification notification) {
        Facede.getInstance().sendNotification(notification);
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /** A message with OK and Cancel; OK runs onConfirm, which closes the dialog itself. */
    public void showConfirmDialog(String message, View.OnClickListener onConfirm) {
        // An earlier dialog that is still showing is dismissed first, so only the newest one is
        // tracked.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = confirmDialog(this, message, onConfirm);
    }

    /** Shows a message with OK and Cancel; OK runs onConfirm instead of closing the dialog. */
    static AlertDialog confirmDialog(android.content.Context context, String message, View.OnClickListener onConfirm) {
        AlertDialog alert = new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null).create();
        alert.show();
        // getButton returns the button only after show(), so the listener is set here. Replacing
        // the button's own handler is why OK no longer closes the dialog.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(onConfirm);
        return alert;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void changeView(Class<?> cls) {
        // Opens the screen without finishing this one.
        startActivity(new Intent(this, cls));
    }
}
