/*
 * Lists the vibration categories from the shock_types string array and opens ShockModeSettingAct
 * for the tapped one, passing its list position as the int extra "modeType". The back arrow closes
 * the screen.
 */
package com.telvelor.heart.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvelor.heart.R;
import com.telvelor.heart.activity.common.IWOWNBaseAct;

import org.belveto.framework.controller.util.interf.ELayout;
import org.belveto.framework.controller.util.interf.EWidget;
import org.belveto.framework.model.controlMode.interf.INotification;

/**
 * The band's vibration settings: each category opens the mode picker with its mode type.
 */
@ELayout(Layout = R.layout.activity_datapicker)
public class ShockAct extends IWOWNBaseAct implements AdapterView.OnItemClickListener, View.OnClickListener {
    @EWidget(id = R.id.title)
    private TextView titleText;
    @EWidget(id = R.id.goBack)
    private ImageView backButton;
    @EWidget(id = R.id.listView)
    private ListView listView;

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        titleText.setText(R.string.shock_title);
        // Row order is the array order, and the mode screen indexes the same array with modeType
        // for its title, so positions line up only while both read shock_types.
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.shock_types)));
        listView.setOnItemClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Started without a result: the mode screen stores its own choice, so nothing comes back
        // here.
        startActivity(new Intent(this, ShockModeSettingAct.class).putExtra("modeType", position));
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
