/*
 * Shows the totals of count, time and pace for the chosen sport type, and launches the live GPS
 * screen and the history list. While this fragment is registered, CMD_GPS_TOTAL_DATA is handled by
 * a GpsTotalDataHandler. The fragment sends that command with the current sport index on every
 * resume and whenever SportTypeLayout reports a new type, and it renders each RES_GPS_TOTAL_DATA
 * result in updateSportData. Starting a session first requires Google Play services to be
 * available.
 */
package com.telvelor.heart.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvelor.heart.R;
import com.telvelor.heart.activity.common.IWOWNBaseFragment;
import com.telvelor.heart.activity.common.ShowGPSAct;
import com.telvelor.heart.activity.common.ShowGPSListAct;
import com.telvelor.heart.command.GpsTotalDataHandler;
import com.telvelor.heart.ui.IntStateCallback;
import com.telvelor.heart.ui.SportTypeLayout;
import com.telvelor.heart.util.DateUtil;
import com.telvelor.heart.util.GpsTracker;
import com.telvelor.heart.util.StringUtils;
import com.telvelor.heart.util.ZeronerMyApplication;

import java.util.Map;

import org.belveto.framework.controller.util.interf.ELayout;
import org.belveto.framework.controller.util.interf.EWidget;
import org.belveto.framework.model.controlMode.imp.Notification;
import org.belveto.framework.model.controlMode.interf.INotification;

/**
 * 跑步
 */
@ELayout(Layout = R.layout.gps_fragmeent)
public class GPSSportFragment extends IWOWNBaseFragment implements OnClickListener, IntStateCallback {
    @EWidget(id = R.id.start_sport)
    private TextView startSportText;
    @EWidget(id = R.id.sport_count)
    private TextView countText;
    @EWidget(id = R.id.sport_time)
    private TextView timeText;
    @EWidget(id = R.id.sport_pace)
    private TextView paceText;
    @EWidget(id = R.id.iv_show_list)
    private ImageView showListImage;
    @EWidget(id = R.id.back)
    private ImageView backImage;
    @EWidget(id = R.id.sport_type)
    private SportTypeLayout sportTypeLayout;

    GpsTracker gpsTracker;
    /**
     * Starts at 1 and is replaced by onStateChanged; it is the sport index sent with each totals
     * request.
     */
    int sportIndex = 1;

    /**
     * 更新跑步数据
     */
    private void updateSportData(INotification in) {
        // The map must hold "key" as an Integer and "TIME" and "PACE" as Doubles, since the casts
        // and unboxing fail on any other type or a missing key.
        Map<String, Object> valuesMap = (Map<String, Object>) in
                .getObj();

        int count = (int) valuesMap.get("key");
        double time = (double) valuesMap.get("TIME");
        double pace = (double) valuesMap.get("PACE");

        countText.setText("" + count);
        // The pace is rounded to 2 places and multiplied by 60 before formatting; e.g. 5.5 becomes
        // 330.0.
        paceText.setText("" + DateUtil.formatPace(StringUtils.round(pace, 2, 0d) * 60));
        // The cast applies to time before the division, so the minutes are truncated; e.g. 125.9
        // becomes 125, and 125 / 60 gives 2.
        timeText.setText("" + (int) time / 60);
    }

    private void initListeners() {
        startSportText.setOnClickListener(this);
        backImage.setOnClickListener(this);
        // Created only once, so later initView calls keep the same tracker.
        if (gpsTracker == null)
            gpsTracker = new GpsTracker(getActivity());
        showListImage.setOnClickListener(this);
        sportTypeLayout.setListener(this);
    }

    @Override
    public String[] listNotificationInterests() {
        // RES_PROJECT_PUBLIC is subscribed to, but handNotification acts only on
        // RES_GPS_TOTAL_DATA.
        return new String[]{"RES_GPS_TOTAL_DATA",
                "RES_PROJECT_PUBLIC"};
    }

    @Override
    public void registNotifications() {
        registNotification("CMD_GPS_TOTAL_DATA",
                new GpsTotalDataHandler());
    }

    @Override
    public void removeNotifications() {
        removeNotification("CMD_GPS_TOTAL_DATA");
    }

    @Override
    public void handNotification(INotification in) {

        if ("RES_GPS_TOTAL_DATA".equals(in.getName())) {
            updateSportData(in);
        }
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        initListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The totals are fetched again on every resume for the chosen sport type.
        sendNotification(new Notification("CMD_GPS_TOTAL_DATA", mediatorName, Integer.valueOf(sportIndex)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                getActivity().finish();
                break;
            case R.id.iv_show_list:
                startActivity(new Intent(getActivity(),
                        ShowGPSListAct.class));
                break;
            case R.id.start_sport:
                // 校验Google Play Service
                if (!checkGooglePlayServices()) {
                    return;
                }
                Intent intent = new Intent(getActivity(),
                        ShowGPSAct.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // The index is read from the layout itself at click time rather than from
                // sportIndex.
                intent.putExtra("sportId", sportTypeLayout.getIndex());
                startActivity(intent);
                break;
        }
    }

    public boolean checkGooglePlayServices() {
        int status = com.google.android.gms.common.GooglePlayServicesUtil.isGooglePlayServicesAvailable(ZeronerMyApplication.getInstance());
        // Any status other than 0, the Play services success code, shows a long toast and blocks
        // the start.
        if (status != 0) {
            Toast.makeText(getActivity(), getResources().getString(R.string.not_Google_service),
                    Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    @Override
    public void onStateChanged(int state) {
        // The new type is stored for later resumes and its totals are requested at once.
        sportIndex = state;
        sendNotification(new Notification("CMD_GPS_TOTAL_DATA",
                mediatorName, Integer.valueOf(state)));
    }
}
