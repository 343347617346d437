/*
 * Scans for bracelets and binds one. startScan clears the list, posts the scan start and arms a
 * SCAN_TIME timer that later calls onScanTimeout. BAND_FOUND adds new addresses and rebuilds the
 * rows by hand. A tapped row leads to showBindConfirm, which keeps the band in selected; when
 * 1048599 arrives for it, a DeviceBindTask is queued whose success listener finishes the bind. A
 * 10 s connect timeout and taskDone keep a late timeout from overriding a finished bind.
 */
package com.telvelor.heart.activity.common;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvelor.heart.R;
import com.telvelor.heart.adapter.WristBandAdapter;
import com.telvelor.heart.db.BraceletDataManager;
import com.telvelor.heart.model.Session;
import com.telvelor.heart.model.TbV3BraceletDeviceModel;
import com.telvelor.heart.service.BleService;
import com.telvelor.heart.util.DateUtil;
import com.telvelor.heart.util.SharedPrefs;
import com.telvelor.heart.util.StringUtils;
import com.telvelor.heart.util.ZeronerMyApplication;
import com.iwown.android_iwown_ble.model.WristBand;

import java.util.ArrayList;
import java.util.List;

import org.belveto.framework.controller.util.interf.ELayout;
import org.belveto.framework.controller.util.interf.EWidget;
import org.belveto.framework.model.controlMode.imp.Notification;
import org.belveto.framework.model.controlMode.interf.INotification;

/**
 * Scans for bracelets, lists them, and binds the one the user confirms once it has connected.
 */
@ELayout(Layout = R.layout.activity_device_bind_new)
public class DeviceBindNewAct extends IWOWNBaseAct implements View.OnClickListener {
    /** How long a scan runs before the screen reports what it found. */
    static final long SCAN_TIME = 15000;

    @EWidget(id = R.id.statusText)
    TextView statusText;
    @EWidget(id = R.id.bandList)
    private LinearLayout bandList;
    @EWidget(id = R.id.bindButtons)
    private View bindButtons;
    @EWidget(id = R.id.btnRescan)
    private Button btnRescan;
    @EWidget(id = R.id.btnList)
    private Button btnList;

    /** Set once the bind has been stored, so a late scan timeout reports nothing. */
    boolean taskDone;
    private final ArrayList<WristBand> bands = new ArrayList<WristBand>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WristBandAdapter adapter;
    /**
     * The latest scan timer, kept so a new scan or stopScan can remove it before arming another.
     */
    private DeviceBindNewScanTimerTask scanTimer;
    /**
     * The band whose confirm dialog was accepted or shown; it is cleared once the bind task is
     * queued or the connect times out.
     */
    private WristBand selected;

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Used only to build rows in refreshDevices, since bandList is a plain LinearLayout and
        // not a list view.
        adapter = new WristBandAdapter(this, bands);
        btnRescan.setOnClickListener(this);
        btnList.setOnClickListener(this);
        if (ZeronerMyApplication.getInstance().isBluetoothEnabled()) {
            startScan();
        } else {
            // With Bluetooth off, no scan starts until the dialog's listener acts.
            showConfirmDialog(getString(R.string.bluetooth_enable_tip), new BluetoothEnableClickListener(this));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnRescan) {
            startScan();
        } else {
            changeView(DeviceBindListAct.class);
        }
    }

    void startScan() {
        // Reset so the timeout of a new attempt can report again.
        taskDone = false;
        clearDeviceList();
        statusText.setText(R.string.searching_band);
        // Removing the old timer means each scan reports its timeout once.
        if (scanTimer != null) {
            handler.removeCallbacks(scanTimer);
        }
        handler.post(new DeviceBindNewStartScanRunnable(this));
        scanTimer = new DeviceBindNewScanTimerTask(this);
        handler.postDelayed(scanTimer, SCAN_TIME);
    }

    /** Stops the scan at once, before the bind request that follows it; the band has 10 s to answer. */
    void stopScan() {
        if (scanTimer != null) {
            handler.removeCallbacks(scanTimer);
        }
        new DeviceBindNewStopRunnable(this).run();
        // This timeout runnable is not kept, so only onDestroy or its own checks stop it.
        handler.postDelayed(new DeviceBindNewConnectTimeoutRunnable(this), 10000);
    }

    /** The confirmed band did not answer: drop the attempt and give the buttons back. */
    void onConnectTimeout() {
        selected = null;
        statusText.setText(R.string.connect_time_out);
        bindButtons.setVisibility(View.VISIBLE);
        // Posted, so the scan stop runs after this method returns.
        handler.post(new DeviceBindNewStopRunnable(this));
    }

    void clearDeviceList() {
        bands.clear();
        refreshDevices();
    }

    void hideBindButtons() {
        bindButtons.setVisibility(View.GONE);
    }

    void showBindConfirm(WristBand band) {
        selected = band;
        // A band without a name shows the "unknown" string in the dialog.
        String name = StringUtils.valueOrDefault(band.b(), getString(R.string.unknow));
        showConfirmDialog(getString(R.string.bind_band_confirm, name), new DeviceBindConfirmListener(this, band));
    }

    /** One row a band, tagged with it. */
    void refreshDevices() {
        // All rows are rebuilt each time, in the order of bands.
        bandList.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, bandList);
            // The tag carries the band, so the shared click listener knows which row was tapped.
            row.setTag(bands.get(i));
            row.setOnClickListener(new DeviceBindNewItemClickListener(this));
            bandList.addView(row);
        }
    }

    void onScanTimeout() {
        // Command 1048616 is sent when the scan time ends, whether or not bands were found.
        sendNotification(new Notification("CMD_PROJECT_PUBLIC", mediatorName, 1048616, null));
        statusText.setText(bands.isEmpty() ? R.string.no_band_found : R.string.choose_band);
    }

    void bindDevice(WristBand band) {
        saveBind(this, band);
        showToast(R.string.bind_success);
        finish();
    }

    /** Makes the band the session's bound band and its bracelet row the enabled one. */
    static void saveBind(Context context, WristBand band) {
        ZeronerMyApplication app = ZeronerMyApplication.getInstance();
        Session session = app.getSession();
        // The band's c() is its device id and b() its name, both stored in the session.
        session.setBluetoothDeviceId(band.c());
        session.setBluetoothDeviceName(band.b());
        app.saveSession(session);
        SharedPrefs.putBoolean(context, "isbind", true);
        String uid = String.valueOf(session.getUid());
        BraceletDataManager bracelets = BraceletDataManager.getInstance();
        // Every other enabled row is switched off, so after this the chosen band's row is the only
        // one set to "1".
        for (TbV3BraceletDeviceModel other : bracelets.queryAllDevices()) {
            if ("1".equals(other.getEnable()) && !band.c().equals(other.getBluetoothDeviceId())) {
                other.setEnable("0");
                bracelets.updateDevice(uid, other.getBluetoothDeviceId(), other);
            }
        }
        TbV3BraceletDeviceModel row = bracelets.queryDevice(uid, band.c());
        // A new row gets user, device id and add time, such as "2020-01-31 18:05" in yyyy-MM-dd
        // HH:mm, once; an existing row keeps its add time.
        boolean isNew = row == null;
        if (isNew) {
            row = new TbV3BraceletDeviceModel();
            row.setUid(uid);
            row.setBluetoothDeviceId(band.c());
            row.setAddTime(DateUtil.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"));
        }
        row.setBluetoothDeviceName(band.b());
        row.setEnable("1");
        // New rows are inserted and known rows updated by user and device id.
        if (isNew) {
            bracelets.save(row);
        } else {
            bracelets.updateDevice(uid, band.c(), row);
        }
    }

    /** Adds a band found by the scan unless its address is listed already; false when it was. */
    static boolean addBand(List<WristBand> bands, WristBand band) {
        // A linear search over the listed bands that compares addresses from c().
        for (WristBand listed : bands) {
            if (listed.c().equals(band.c())) {
                return false;
            }
        }
        // ArrayList.add returns true, so a new band always reports true.
        return bands.add(band);
    }

    @Override
    public String[] listNotificationInterests() {
        return new String[]{"RES_PROJECT_PUBLIC"};
    }

    @Override
    public void handNotification(INotification notification) {
        switch (notification.getType()) {
            case BleService.BAND_FOUND:
                if (!addBand(bands, (WristBand) notification.getObj())) {
                    return;
                }
                statusText.setText(R.string.choose_band);
                handler.post(new DeviceBindNewRefreshRunnable(this));
                break;
            case 1048599:
                // The confirmed band has connected: store the bind.
                if (selected != null && !taskDone) {
                    // The task is queued rather than run here; clearing selected stops a repeated
                    // 1048599 from queuing a second one.
                    new DeviceBindTask(this, selected).setSuccessListener(new DeviceBindNewTaskListener(this)).enqueue();
                    selected = null;
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Removes every pending scan, stop and timeout runnable, so none runs on a destroyed
        // screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
