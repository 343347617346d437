package com.telvelor.heart.adapter;

import android.view.View;

import com.telvelor.heart.model.AppInfo;
import com.telvelor.heart.util.SharedPrefs;

/**
 * Flips the app's checked flag, redraws the list, and saves the flag under the package name.
 */
class AppCheckClickListener implements View.OnClickListener {
	final AppInfoAdapter adapter;
	final AppInfo app;

	AppCheckClickListener(AppInfoAdapter adapter, AppInfo app) {
		this.adapter = adapter;
		this.app = app;
	}

	@Override
	public void onClick(View v) {
		if (app.isChecked()) {
			app.setChecked(false);
		} else {
			app.setChecked(true);
		}
		// The redraw happens before the preference is written. getView reads the preference, so
		// the row may briefly show the old value.
		adapter.notifyDataSetChanged();
		SharedPrefs.putBoolean(adapter.context, 
				app.getPackageName(), app.isChecked());
	}
}
