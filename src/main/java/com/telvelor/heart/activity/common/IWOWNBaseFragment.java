/*
 * Mirrors IWOWNBaseAct for fragments. onCreateView inflates the @ELayout layout, binds widgets,
 * registers the mediator and its commands, then calls initView, and onDestroyView removes the
 * registrations, so they last as long as the view does. The class also hosts bindWidgets, which
 * IWOWNBaseAct reuses, along with dialog helpers and checkDeviceConnection, which either reports a
 * live link or starts one of three recovery paths.
 */
package com.telvelor.heart.activity.common;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.telvelor.heart.R;
import com.telvelor.heart.util.ZeronerMyApplication;

import java.lang.reflect.Field;

import org.belveto.framework.controller.control.imp.Facede;
import org.belveto.framework.controller.util.interf.ELayout;
import org.belveto.framework.controller.util.interf.EWidget;
import org.belveto.framework.model.controlMode.imp.SimpleCmd;
import org.belveto.framework.model.controlMode.imp.SoftException;
import org.belveto.framework.model.controlMode.interf.INotification;

/**
 * Base of the app's fragments, a mediator like IWOWNBaseAct. Its commands are registered under
 * its own name, so another fragment's command of the same name answers only that fragment.
 */
public abstract class IWOWNBaseFragment extends Fragment implements Facede.Mediator {

    /**
     * Drawn from IWOWNBaseAct.COUNT, so no fragment shares a name with an activity or with another
     * fragment.
     */
    public String mediatorName = getClass().getName() + "#" + IWOWNBaseAct.COUNT.incrementAndGet();

    /**
     * Holds the dialog set most recently by showDialog or checkDeviceConnection. Each call
     * overwrites the field without dismissing the previous dialog.
     */
    Dialog dialog;

    public abstract void initView(View view, Bundle savedInstanceState);

    public abstract String[] listNotificationInterests();

    public abstract void handNotification(INotification notification);

    public void registNotifications() {
    }

    public void removeNotifications() {
    }

    public void handleException(SoftException exception) {
    }

    /** Sets each @EWidget field of the target's class to the view of its id under root. */
    static void bindWidgets(Object target, View root) {
        // getDeclaredFields covers only the runtime class's own fields, so @EWidget fields
        // declared in a superclass are not bound.
        for (Field field : target.getClass().getDeclaredFields()) {
            EWidget widget = field.getAnnotation(EWidget.class);
            // With a null root nothing is bound, and the fields keep their values.
            if (widget != null && root != null) {
                try {
                    field.setAccessible(true);
                    // An id that is absent under root sets the field to null, because findViewById
                    // returns null for it.
                    field.set(target, root.findViewById(widget.id()));
                } catch (IllegalAccessException e) {
                    // setAccessible(true) normally prevents this case. If it still happens, it
                    // surfaces as an unchecked exception.
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ELayout layout = getClass().getAnnotation(ELayout.class);
        // Without @ELayout nothing is inflated and the fragment returns null, so it has no view.
        View root = layout == null ? null : inflater.inflate(layout.Layout(), container, false);
        bindWidgets(this, root);
        // Registered before registNotifications, which keys its commands by mediatorName.
        Facede.getInstance().registerMediator(mediatorName, this);
        registNotifications();
        initView(root, savedInstanceState);
        return root;
    }

    @Override
    public void onDestroyView() {
        // Registrations are tied to the view, so a fragment whose view is rebuilt registers again
        // in onCreateView.
        removeNotifications();
        Facede.getInstance().removeMediator(mediatorName);
        super.onDestroyView();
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
        Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    public void showDialog(Dialog d) {
        dialog = d;
        d.show();
    }

    public void hideDialog(Dialog d) {
        // A null dialog, or one that is not showing, is left alone. Unlike showDialog, this does
        // not touch the dialog field.
        if (d != null && d.isShowing()) {
            d.dismiss();
        }
    }

    /** Shows the dialog along the bottom of the screen. */
    public void showBottomDialog(Dialog d) {
        // Gravity is set before show, so the window opens at the bottom.
        d.getWindow().setGravity(Gravity.BOTTOM);
        showDialog(d);
    }

    public void changeView(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public boolean isBluetoothConnected() {
        // Only reads the app-wide device state and starts nothing.
        return ZeronerMyApplication.getInstance().getDeviceState().isConnect();
    }

    /**
     * Whether the band is connected. If not, asks to turn Bluetooth on, reconnects the bound band,
     * or offers to bind one.
     */
    public boolean checkDeviceConnection() {
        if (isBluetoothConnected()) {
            return true;
        }
        // The checks run in order. If Bluetooth is off, the user is asked to enable it even
        // without a bound band; otherwise a bound id starts a reconnect; only when there is
        // neither is binding offered.
        String deviceId = ZeronerMyApplication.getInstance().getSession().getBluetoothDeviceId();
        if (!ZeronerMyApplication.getInstance().isBluetoothEnabled()) {
            dialog = IWOWNBaseAct.confirmDialog(getActivity(), getString(R.string.bluetooth_enable_tip),
                    new EnableBluetoothFragmentClickListener(this));
        } else if (!TextUtils.isEmpty(deviceId)) {
            // Posted to the main looper, so the reconnect runs after this method has already
            // returned false.
            new Handler(Looper.getMainLooper()).post(new FragmentConnectBluetoothTask(this, deviceId));
        } else {
            dialog = IWOWNBaseAct.confirmDialog(getActivity(), getString(R.string.bind_device_tip),
                    new BindDeviceClickListener(this));
        }
        // Returns false even when a reconnect was started, so callers must check again later to
        // learn the result.
        return false;
    }
}
