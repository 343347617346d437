/*
 * Click listener that dismisses the dialog passed at construction whenever the attached view is
 * clicked; the fragment reference goes unread.
 */
package com.telvelor.heart.fragment.main.home;

import android.app.Dialog;
import android.view.View;

class SleepMonthDismissListener implements View.OnClickListener {
	final HomeTopSleepMonthFragment fragment;
	final Dialog dialog;

	SleepMonthDismissListener(HomeTopSleepMonthFragment fragment, Dialog dialog) {
		this.fragment=fragment;
		this.dialog=dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
