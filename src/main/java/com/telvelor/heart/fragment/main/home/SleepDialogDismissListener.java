/*
 * Click listener that closes the dialog given at construction each time its view is clicked; the
 * fragment is only stored.
 */
package com.telvelor.heart.fragment.main.home;

import android.app.Dialog;
import android.view.View;

class SleepDialogDismissListener implements View.OnClickListener {
	final DailySleepStatusFragment fragment;
	final Dialog dialog;

	SleepDialogDismissListener(DailySleepStatusFragment fragment, Dialog dialog) {
		this.fragment=fragment;
		this.dialog=dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
