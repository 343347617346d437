/*
 * Fills a wheel with one label per kilogram from 30 to 150, converted to whole pounds when the
 * device's "target_yingzhi" setting is on, and preselects 60 kg. On Next it stores weightValue as
 * PARAM_WEIGHT and moves to the goals step.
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
 * Setup step 3: the weight on a wheel of 30 to 150 kg, shown in pounds under imperial units;
 * stored in kg as PARAM_WEIGHT, then the goals.
 */
@ELayout(Layout = R.layout.activity_guide_weight)
public class GuideWeightSettingAct extends IWOWNBaseAct implements View.OnClickListener {
    @EWidget(id = R.id.weightText)
    TextView weightText;
    @EWidget(id = R.id.weightWheel)
    private WheelView weightWheel;

    boolean isEnglishUnit;
    /**
     * Set through WeightNameCallback when a wheel item is selected; read on Next.
     */
    String weightValue;

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        isEnglishUnit = DeviceSettingStore.getBoolean(this,
                ZeronerMyApplication.getInstance().getSession().getBluetoothDeviceId(), "target_yingzhi");
        ArrayList<String> labels = new ArrayList<String>();
        // 121 labels, index 0 being 30 kg; imperial labels round kg * 2.2046, e.g. 60 kg gives
        // 132.276, shown as 132.
        for (int kg = 30; kg <= 150; kg++) {
            labels.add(String.valueOf(isEnglishUnit ? Math.round(kg * 2.2046f) : kg));
        }
        WeightNameCallback callback = new WeightNameCallback(this);
        weightWheel.setData(labels);
        weightWheel.setOnSelectListener(callback);
        // Index 30 is 60 kg.
        weightWheel.setDefault(30);
        // Called directly so weightText and weightValue are set before the user turns the wheel.
        callback.onItemSelected(30, labels.get(30));
        findViewById(R.id.next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // parseInt throws if weightValue is not a whole number.
        SharedPrefs.putInt(this, "PARAM_WEIGHT", Integer.parseInt(weightValue));
        changeView(GuideDoneSettingAct.class);
    }

    @Override
    public String[] listNotificationInterests() {
        return new String[0];
    }

    @Override
    public void handNotification(INotification notification) {
    }
}
