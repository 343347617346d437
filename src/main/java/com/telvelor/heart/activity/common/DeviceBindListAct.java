/*
 * Picks a bracelet from scan results and binds it. Opening sends command 1048576, and BAND_FOUND
 * notifications add each new address to bands, which the adapter shows. A tap stores the band in
 * connecting and posts DeviceBindNotifyRunnable. If 1048599 arrives while that band is pending,
 * DeviceBindNewAct.saveBind stores the bind and the screen closes. onConnectTimeout clears the
 * pending band.
 */
package com.telvelor.heart.activity.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.telvelor.heart.R;
import com.telvelor.heart.adapter.WristBandAdapter;
import com.telvelor.heart.service.BleService;
import com.iwown.android_iwown_ble.model.WristBand;

import java.util.ArrayList;

import org.belveto.framework.controller.util.interf.ELayout;
import org.belveto.framework.controller.util.interf.EWidget;
import org.belveto.framework.model.controlMode.imp.Notification;
import org.belveto.framework.model.controlMode.interf.INotification;

/**
 * Lists the bracelets a scan finds; tapping one connects and binds it, or reports after 10 s that
 * it did not answer.
 */
@ELayout(Layout = R.layout.activity_device_bind_list)
public class DeviceBindListAct extends IWOWNBaseAct implements AdapterView.OnItemClickListener {
    @EWidget(id = R.id.statusText)
    private TextView statusText;
    @EWidget(id = R.id.listView)
    private ListView listView;
    @EWidget(id = R.id.btnClose)
    private Button btnClose;

    /**
     * Shared with the adapter, so a change shows only after notifyDataSetChanged.
     */
    private final ArrayList<WristBand> bands = new ArrayList<WristBand>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WristBandAdapter adapter;
    /**
     * The band awaiting 1048599; null means no pending bind, and that notification is then
     * ignored.
     */
    private WristBand connecting;

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        adapter = new WristBandAdapter(this, bands);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        btnClose.setOnClickListener(new DeviceBindListCloseListener(this));
        sendNotification(new Notification("CMD_PROJECT_PUBLIC", mediatorName, 1048576, null));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        connecting = bands.get(position);
        statusText.setText(R.string.connecting_band);
        // Posted rather than run, so the status text is set before the runnable works with the
        // band.
        handler.post(new DeviceBindNotifyRunnable(this, connecting));
    }

    /** The band did not answer: drop the attempt and let the user pick again. */
    void onConnectTimeout() {
        connecting = null;
        statusText.setText(R.string.choose_band);
        // Clearing connecting first means a 1048599 arriving after the timeout binds nothing.
        handler.post(new DeviceBindListCancelRunnable(this));
    }

    @Override
    public String[] listNotificationInterests() {
        return new String[]{"RES_PROJECT_PUBLIC"};
    }

    @Override
    public void handNotification(INotification notification) {
        switch (notification.getType()) {
            case BleService.BAND_FOUND:
                // A duplicate address returns early, so neither the status nor the list changes.
                if (!DeviceBindNewAct.addBand(bands, (WristBand) notification.getObj())) {
                    return;
                }
                statusText.setText(R.string.choose_band);
                adapter.notifyDataSetChanged();
                break;
            case 1048599:
                if (connecting != null) {
                    // Uses the same bind logic as DeviceBindNewAct, so both screens leave the
                    // session and bracelet rows in the same state.
                    DeviceBindNewAct.saveBind(this, connecting);
                    connecting = null;
                    showToast(R.string.bind_success);
                    finish();
                }
                break;
        }
    }
}
