package com.telvelor.heart.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import com.telvelor.heart.R;

/**
 * A row of shortcuts shown with an alert: the camera button opens the camera, the sport targets
 * button the target list.
 */
public class AlertMsgView extends LinearLayout {

	public AlertMsgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Camera comes first, then the target button, side by side in LinearLayout's default
		// horizontal orientation.
		Button camera = new Button(context);
		camera.setText(R.string.alert_camera);
		camera.setOnClickListener(new AlertCameraClickListener(this));
		addView(camera);
		Button target = new Button(context);
		target.setText(R.string.target_setting);
		target.setOnClickListener(new AlertTargetClickListener(this));
		addView(target);
	}
}
