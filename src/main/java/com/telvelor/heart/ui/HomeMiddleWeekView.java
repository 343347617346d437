/*
 * Controls one day-of-week item: it inflates ui_home_top_week, tags the inflated root with itself
 * and listens for clicks on it. A click marks this item selected, which posts a notification
 * carrying dateTag through Facede, and resets every sibling in the same LinearLayout by reading
 * each sibling's tag back as a HomeMiddleWeekView.
 */
package com.telvelor.heart.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvelor.heart.R;
import com.telvelor.heart.util.StringUtils;

import org.belveto.framework.controller.control.imp.Facede;
import org.belveto.framework.model.controlMode.imp.Notification;

public class HomeMiddleWeekView implements View.OnClickListener {

	private Context context;
	private View rootView;
	private TextView weekText;
	/**
	 * Payload of the selection notification; replaced by setDateTag.
	 */
	private String dateTag = "TAG_DATE_WEEK";

	public HomeMiddleWeekView(Context context) {
		this.context = context;
		initView(this.context);
	}

	private void initView(Context context) {
		rootView = LayoutInflater.from(context).inflate(R.layout.ui_home_top_week, null);
		weekText = (TextView) rootView.findViewById(R.id.tvWeekName);
		rootView.setOnClickListener(this);
		// The tag lets onClick reach the controller of each sibling view.
		rootView.setTag(this);
	}

	public View getView() {
		return rootView;
	}

	/**
	 * WEEK_CLICK applies the highlighted look and sends the notification on every call, even if
	 * already selected; any other state restores the plain look without notifying.
	 */
	public void updateState(WeekClickState state) {
		if (weekText != null) {
			if (state == WeekClickState.WEEK_CLICK) {
				weekText.setTextColor(context.getResources().getColor(R.color.blue2));
				weekText.setBackgroundResource(R.drawable.shape_oval_white);
				Facede.getInstance().sendNotification(
						new Notification("CMD_PROJECT_PUBLIC", "", 1048634,
								dateTag));
			} else {
				weekText.setTextColor(context.getResources().getColor(R.color.white));
				weekText.setBackgroundResource(R.drawable.shape_translate);
			}
		}

	}

	public void setWeekName(String name) {
		// Names for which StringUtils.isEmpty is true, or a layout without tvWeekName, leave the
		// text unchanged.
		if (StringUtils.isEmpty(name) || weekText == null)
			return;

		weekText.setText(name);
	}

	public void setDateTag(String dateTag) {
		this.dateTag = dateTag;
	}

	@Override
	public void onClick(View v) {
		// 因为v为点击的父控件HomeMiddleView的小控件HomeMiddleWeekView，所以以下是更新父控件的子小控件状态
		if (v.getParent() instanceof LinearLayout) {
			LinearLayout layout = (LinearLayout) v.getParent();
			updateState(WeekClickState.WEEK_CLICK);

			for (int i = 0; i < layout.getChildCount(); i++) {
				if (layout.getChildAt(i) != v) {
					HomeMiddleWeekView mWeekView = (HomeMiddleWeekView) layout.getChildAt(i).getTag();
					mWeekView.updateState(WeekClickState.WEEK_NORMAL);
				}
			}
		}
	}

	public enum WeekClickState {
		WEEK_CLICK,
		WEEK_NORMAL,
	}
}
