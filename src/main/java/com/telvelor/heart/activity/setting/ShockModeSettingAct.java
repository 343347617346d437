/*
 * Reads the saved mode of the category given as "modeType" from "shock_mode_" plus that number
 * (default 0), titles the screen with the category's name, and lists the shock_modes names with
 * the saved one checked. Item taps go to ShockModeItemClickListener. refreshModeItems builds the
 * rows, saves the chosen index and refreshes the adapter if it exists.
 */
package com.telvelor.heart.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvelor.heart.R;
import com.telvelor.heart.activity.common.IWOWNBaseAct;
import com.telvelor.heart.adapter.ShockModeAdapter;
import com.telvelor.heart.util.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

import org.belveto.framework.controller.util.interf.ELayout;
import org.belveto.framework.controller.util.interf.EWidget;
import org.belveto.framework.model.controlMode.interf.INotification;

/**
 * Picks one vibration mode of a category (extra modeType); the choice is kept per category, and
 * for category 0 sent to the band.
 */
@ELayout(Layout = R.layout.activity_datapicker)
public class ShockModeSettingAct extends IWOWNBaseAct implements View.OnClickListener {
    @EWidget(id = R.id.title)
    private TextView titleText;
    @EWidget(id = R.id.goBack)
    private ImageView backButton;
    @EWidget(id = R.id.listView)
    private ListView listView;

    /**
     * The adapter is built on this same list object.
     */
    List<ShockModeItem> shockItems = new ArrayList<ShockModeItem>();
    int modeType;
    int selectedMode;
    private ShockModeAdapter adapter;

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // A missing extra selects category 0.
        modeType = getIntent().getIntExtra("modeType", 0);
        selectedMode = SharedPrefs.getInt(this, "shock_mode_" + modeType, 0);
        titleText.setText(getResources().getStringArray(R.array.shock_types)[modeType]);
        // Runs before the adapter exists, so the refresh inside is skipped and the adapter is then
        // built over the filled list.
        refreshModeItems(this, modeType, selectedMode);
        adapter = new ShockModeAdapter(this, shockItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ShockModeItemClickListener(this));
        backButton.setOnClickListener(this);
    }

    /** Rebuilds the rows with the selected mode checked, and keeps the choice. */
    static void refreshModeItems(ShockModeSettingAct activity, int modeType, int selected) {
        for (String name : activity.getResources().getStringArray(R.array.shock_modes)) {
            // The list size before each add is the new row's index, so with selected 2 only the
            // third row is checked.
            activity.shockItems.add(new ShockModeItem(activity, name, activity.shockItems.size() == selected));
        }
        // Writing here means the first build rewrites the value just read.
        SharedPrefs.putInt(activity, "shock_mode_" + modeType, selected);
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public String[] listNotificationInterests() {
        return new String[0];
    }

    @Override
    public void handNotification(INotification note) {
    }
}
