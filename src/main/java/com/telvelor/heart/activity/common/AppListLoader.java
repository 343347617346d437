/*
 * Builds the app list adapter off the UI thread, then hands it back to the activity on the UI
 * thread through SetAdapterTask.
 */
package com.telvelor.heart.activity.common;

import com.telvelor.heart.adapter.AppInfoAdapter;
import com.telvelor.heart.util.PackageUtil;

class AppListLoader implements Runnable {

    final APPListActivity activity;

    AppListLoader(APPListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppInfoAdapter adapter = new AppInfoAdapter(PackageUtil
                .loadApps(activity.getPackageManager()), activity);
        // Only attaching the adapter needs the UI thread, so building it stays here.
        activity.runOnUiThread(new SetAdapterTask(this, adapter));
    }
}
