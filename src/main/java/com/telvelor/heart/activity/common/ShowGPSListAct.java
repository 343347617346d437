/*
 * Loads every run of the session's user from the database, newest start time first, and hands the
 * list to GpsListHandler as message 0 instead of showing it here. An item tap reads the run at
 * that position from historyList. It then opens GpsRecordAct with the run's start, its end derived
 * from the total time, and its id.
 */
package com.telvelor.heart.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telvelor.heart.R;
import com.telvelor.heart.adapter.GpsHistoryAdapter;
import com.telvelor.heart.model.TbV3GpsTotalModel;
import com.telvelor.heart.util.ZeronerMyApplication;

import java.util.List;

import org.belveto.framework.controller.util.interf.ELayout;
import org.belveto.framework.controller.util.interf.EWidget;
import org.belveto.framework.model.controlMode.interf.INotification;

/**
 * The user's GPS runs, newest first, under a header per month; a run opens its route in
 * GpsRecordAct.
 */
@ELayout(Layout = R.layout.activity_show_gps_list)
public class ShowGPSListAct extends IWOWNBaseAct implements AdapterView.OnItemClickListener {
    @EWidget(id = R.id.gps_list)
    ListView listView;

    /**
     * Left untyped; an item tap casts its entry at the tapped position to a run.
     */
    List historyList;
    GpsHistoryAdapter adapter;
    Handler handler = new GpsListHandler(this);

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        listView.setOnItemClickListener(this);
        // The uid is a bound argument, and the ordering is appended to the where text.
        List<TbV3GpsTotalModel> runs = ZeronerMyApplication.getInstance().getDb().findAllByWhere(TbV3GpsTotalModel.class,
                "uid=? order by start_time desc", String.valueOf(ZeronerMyApplication.getInstance().getSession().getUid()));
        handler.obtainMessage(0, runs).sendToTarget();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TbV3GpsTotalModel run = (TbV3GpsTotalModel) historyList.get(position);
        Intent intent = new Intent(this, GpsRecordAct.class);
        intent.putExtra("startTime", run.getStart_time());
        // End is start plus total seconds in ms, e.g. 1800.0 s adds 1800000; the cast drops any
        // fraction of a ms.
        intent.putExtra("endTime", run.getStart_time() + (long) (run.getTotalTime() * 1000));
        intent.putExtra("activityId", run.getId());
        startActivity(intent);
    }

    @Override
    public String[] listNotificationInterests() {
        return new String[0];
    }

    @Override
    public void handNotification(INotification notification) {
    }
}
