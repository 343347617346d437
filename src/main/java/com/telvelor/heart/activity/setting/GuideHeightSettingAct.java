/*
 * Fills a wheel with one label per centimetre from 130 to 220, converted to whole inches when the
 * device's "target_yingzhi" setting is on, and preselects 170 cm. On Next it stores heightValue as
 * PARAM_HEIGHT and moves to the weight step.
 */
package com.telvelor.heart.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telvelor.heart.R;
import com.telvelor.heart.activity.common.IWOWNBaseAct;
import com.telvelor.heart.ui.WheelView;
import com.telvelor.heart.util.DeviceSettingStore;
import com.telvelor.heart.util.SharedPrefs;
import com.telvelor.heart.util.ZeronerMyApplication;

import java.util.ArrayList;

import org.belveto.framework.controller.util.interf.ELayout;
import org.belveto.framework.controller.util.interf.EWidget;
import org.belveto.framework.model.controlMode.interf.INotification;

/**
 * Setup step 2: the height on a wheel of 130 to 220 cm, shown in inches under imperial units;
 * stored in cm as PARAM_HEIGHT, then the weight.
 */
@ELayout(Layout = R.layout.activity_guide_height)
public class GuideHeightSettingAct extends IWOWNBaseAct implements View.OnClickListener {
    @EWidget(id = R.id.heightText)
    TextView heightText;
    @EWidget(id = R.id.heightWheel)
    private WheelView heightWheel;

    boolean isEnglishUnit;
    /**
     * Set through HeightNameCallback when a wheel item is selected; read on Next.
     */
    String heightValue;

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        isEnglishUnit = DeviceSettingStore.getBoolean(this,
                ZeronerMyApplication.getInstance().getSession().getBluetoothDeviceId(), "target_yingzhi");
        ArrayList<String> labels = new ArrayList<String>();
        // 91 labels, index 0 being 130 cm; imperial labels round cm / 2.54, e.g. 170 cm gives
        // 66.93, shown as 67.
        for (int cm = 130; cm <= 220; cm++) {
            labels.add(String.valueOf(isEnglishUnit ? Math.round(cm / 2.54f) : cm));
        }
        HeightNameCallback callback = new HeightNameCallback(this);
        heightWheel.setData(labels);
        heightWheel.setOnSelectListener(callback);
        // Index 40 is 170 cm.
        heightWheel.setDefault(40);
        // Called directly so heightText and heightValue are set before the user turns the wheel.
        callback.onItemSelected(40, labels.get(40));
        findViewById(R.id.next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // parseInt throws if heightValue is not a whole number.
        SharedPrefs.putInt(this, "PARAM_HEIGHT", Integer.parseInt(heightValue));
        changeView(GuideWeightSettingAct.class);
    }

    @Override
    public String[] listNotificationInterests() {
        return new String[0];
    }

    @Override
    public void handNotification(INotification notification) {
    }
}
