/*
 * Loads the saved reminders from DataStore into a ListView through DrinkListAdapter, with this
 * screen serving as both the row listener and the back-button listener. A tap on a row's
 * right-hand area removes that entry and redraws the list. The screen subscribes to no bus
 * notifications.
 */
package com.telvelor.heart.activity.common;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvelor.heart.R;
import com.telvelor.heart.adapter.DrinkListAdapter;
import com.telvelor.heart.adapter.OnItemClickListener;
import com.telvelor.heart.data.DataStore;
import com.telvelor.heart.model.TbV3DrinkModel;
import com.telvelor.heart.util.DeviceSettingStore;
import com.telvelor.heart.util.ZeronerMyApplication;

import java.util.List;

import org.belveto.framework.controller.util.interf.ELayout;
import org.belveto.framework.controller.util.interf.EWidget;
import org.belveto.framework.model.controlMode.interf.INotification;

/**
 * The custom reminders: each switched on or off, or deleted from its row's right-hand area; the
 * adapter saves each change and sends the list to the band.
 */
@ELayout(Layout = R.layout.activity_datapicker)
public class DrinkListAct extends IWOWNBaseAct implements OnItemClickListener, View.OnClickListener {
    @EWidget(id = R.id.title)
    private TextView titleText;
    @EWidget(id = R.id.goBack)
    private ImageView backButton;
    @EWidget(id = R.id.listView)
    private ListView listView;

    private List<TbV3DrinkModel> drinks;
    private DrinkListAdapter adapter;

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        titleText.setText(R.string.drink_title);
        // The bound band's id keys the per-device "target_hour" flag, which is read with false as
        // its default and handed to the adapter.
        String deviceId = ZeronerMyApplication.getInstance().getSession().getBluetoothDeviceId();
        drinks = DataStore.getInstance().findAll();
        // 80 dp converted to pixels for the adapter: density 2.0 gives 160, and 1.5 gives 120. The
        // cast drops any fraction.
        int deleteWidth = (int) (80 * getResources().getDisplayMetrics().density);
        adapter = new DrinkListAdapter(this, drinks, deleteWidth, this,
                DeviceSettingStore.getBoolean(this, deviceId, "target_hour", false));
        listView.setAdapter(adapter);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onRightViewClick(View view, int pos) {
        // pos is used as an index into drinks. notifyDataSetChanged then makes the list redraw its
        // rows.
        drinks.remove(pos);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public String[] listNotificationInterests() {
        // No interests are listed, so handNotification is left empty.
        return new String[0];
    }

    @Override
    public void handNotification(INotification note) {
    }
}
