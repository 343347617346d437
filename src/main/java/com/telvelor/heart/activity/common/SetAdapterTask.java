/*
 * Puts the loaded app list adapter on the owner's list view and hides the loading view. It touches
 * views, so it must run on the main thread.
 */
package com.telvelor.heart.activity.common;

import android.view.View;

import com.telvelor.heart.adapter.AppInfoAdapter;

class SetAdapterTask implements Runnable {
    SetAdapterTask(AppListLoader owner, AppInfoAdapter adapter) {
        this.owner = owner;
        this.adapter = adapter;
    }

    final AppListLoader owner;
    final AppInfoAdapter adapter;

    @Override
    public void run() {
        owner.activity.listView.setAdapter(adapter);
        owner.activity.loadingView.setVisibility(View.GONE);
    }
}
