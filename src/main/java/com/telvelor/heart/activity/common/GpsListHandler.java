/*
 * Shows loaded GPS history in ShowGPSListAct: each message's obj becomes the history list, wrapped
 * in a new GpsHistoryAdapter set on the list view.
 */
package com.telvelor.heart.activity.common;

import android.os.Handler;
import android.os.Message;

import com.telvelor.heart.adapter.GpsHistoryAdapter;

import java.util.List;

class GpsListHandler extends Handler{
    GpsListHandler(ShowGPSListAct activity) {
        this.activity = activity;
    }

    final ShowGPSListAct activity;

    @Override
    public void handleMessage(Message msg) {
        // obj must be a List; msg.what is ignored.
        activity.historyList = (List) msg.obj;
        activity.adapter = new GpsHistoryAdapter(activity, activity.historyList);
        activity.listView.setAdapter(activity.adapter);
    }
}
