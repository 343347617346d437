/*
 * Click handler for an AlertMsgView that opens CameraAct from the view's context and then calls
 * close() on the ActivityStack singleton.
 */
package com.telvelor.heart.ui;

import android.content.Intent;
import android.view.View;

import com.telvelor.heart.activity.common.CameraAct;
import com.telvelor.heart.util.ActivityStack;

class AlertCameraClickListener implements View.OnClickListener {
	final AlertMsgView alertView;

	AlertCameraClickListener(AlertMsgView alertView) {
		this.alertView = alertView;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(alertView.getContext(), CameraAct.class);
		// FLAG_ACTIVITY_NEW_TASK is required when the view's context is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		alertView.getContext().startActivity(intent);
		ActivityStack.getInstance().close();
	}
}
