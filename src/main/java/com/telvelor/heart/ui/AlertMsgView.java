package com.telvelor.heart.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import com.telvelor.heart.R;

/**
 * A row of shortcuts shown with an alert: the sport targets button opens the target list.
 */
public class AlertMsgView extends LinearLayout {

	public AlertMsgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Button target = new Button(context);
		target.setText(R.string.target_setting);
		target.setOnClickListener(new AlertTargetClickListener(this));
		addView(target);
	}
}
