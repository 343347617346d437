/*
 * Click listener that dismisses the dialog handed to its constructor each time the view it is
 * attached to is clicked.
 */
package com.telvelor.heart.fragment.main.home;

import android.app.Dialog;
import android.view.View;

class HeartDialogDismissListener implements View.OnClickListener {
	final HomeBottomHeartFragment fragment;
	final Dialog dialog;

	HeartDialogDismissListener(HomeBottomHeartFragment fragment, Dialog dialog) {
		this.fragment=fragment;
		this.dialog=dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
