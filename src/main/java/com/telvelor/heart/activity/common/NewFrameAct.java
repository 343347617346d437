package com.telvelor.heart.activity.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.telvelor.heart.R;
import com.telvelor.heart.fragment.main.ActivityFragment;
import com.telvelor.heart.fragment.main.BraceletDeviceListFragment;
import com.telvelor.heart.fragment.main.DeviceHomeFragment;
import com.telvelor.heart.fragment.main.HomeFragment;
import com.telvelor.heart.model.BluetoothDeviceModel;
import com.telvelor.heart.util.HttpUtil;
import com.telvelor.heart.util.i6update.DeviceActivity;

import org.belveto.framework.controller.util.interf.ELayout;
import org.belveto.framework.model.controlMode.interf.INotification;

/**
 * The main frame. Its tab fragments (home, activity, device, device list) share the container
 * R.id.contntLayout and switch by show and hide; each joins as its fragment builds. On opening, the
 * app's settings are pushed to the band. When the band reports its firmware, a newer one is
 * looked up and downloaded, and a popup offers the update at most once a day.
 */
@ELayout(Layout = R.layout.activity_new_frame)
public class NewFrameAct extends IWOWNBaseAct implements View.OnClickListener {
    /** The tabs and their buttons in the tab bar; a tab joins with an entry in each. */
    static final Class<?>[] TABS = {HomeFragment.class, ActivityFragment.class, DeviceHomeFragment.class,
            BraceletDeviceListFragment.class};
    /**
     * The order must match TABS: button i opens tab i.
     */
    static final int[] TAB_BUTTONS = {R.id.tabHome, R.id.tabActivity, R.id.tabDevice, R.id.tabDeviceList};

    BluetoothDeviceModel deviceInfo;
    PopupWindow updatePopup;
    boolean firmwareTipShown = false;

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        View popup = getLayoutInflater().inflate(R.layout.popup_firmware_update, null);
        popup.findViewById(R.id.popupUpdate).setOnClickListener(new PopupUpdateClickListener(this));
        popup.findViewById(R.id.popupCancel).setOnClickListener(new DismissPopupClickListener(this));
        updatePopup = new PopupWindow(popup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int id : TAB_BUTTONS) {
            findViewById(id).setOnClickListener(this);
        }
        // On recreation, the fragment manager restores the tabs with their shown or hidden state,
        // so the first tab is shown only on a fresh start.
        if (savedInstanceState == null) {
            showTab(0);
        }
        // Posted, so the push to the band happens after initView returns.
        new Handler(Looper.getMainLooper()).post(new NotifyFrameTask(this));
    }

    /** Shows that tab, adding it the first time, and hides the others. */
    public void showTab(int index) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < TABS.length; i++) {
            // Tabs are found by the class-name tag they were added under. Any other tag would make
            // each switch add a duplicate.
            Fragment tab = manager.findFragmentByTag(TABS[i].getName());
            if (i == index && tab == null) {
                // Fragment.instantiate needs each tab class to have a public no-argument
                // constructor.
                transaction.add(R.id.contntLayout, Fragment.instantiate(this, TABS[i].getName()), TABS[i].getName());
            } else if (i == index) {
                transaction.show(tab);
            } else if (tab != null) {
                transaction.hide(tab);
            }
        }
        // The commit is applied asynchronously, not before showTab returns.
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        // Button ids are distinct, so at most one tab is shown per click.
        for (int i = 0; i < TAB_BUTTONS.length; i++) {
            if (v.getId() == TAB_BUTTONS[i]) {
                showTab(i);
            }
        }
    }

    @Override
    public String[] listNotificationInterests() {
        return new String[] { "RES_PROJECT_PUBLIC" };
    }

    @Override
    public void handNotification(INotification notification) {
        // 1048594 is the firmware-info answer DfuReadyRunnable requests, and a null payload is
        // ignored. Each answer starts a new lookup.
        if (notification.getType() == 1048594 && notification.getObj() != null) {
            deviceInfo = (BluetoothDeviceModel) notification.getObj();
            HttpUtil.getInstance().checkFirmwareAsync(deviceInfo, new NewFrameHandler(this));
        }
    }

    /** Opens the firmware update screen: the I6 update for the I6 models, DFUAct for the rest. */
    void startFirmwareUpdate() {
        // This is only valid after a firmware answer has set deviceInfo. The match is
        // case-sensitive, so "i6" goes to DFUAct.
        changeView(deviceInfo.getDeviceModel().contains("I6") ? DeviceActivity.class : DFUAct.class);
    }
}
