/*
 * Binds a list of TbV3SportGroupModel goals to rows with an icon, sport type, target amount,
 * calorie estimate and repeat days. Rows use the same left/right layout as the device list: the
 * right part is itemWidth pixels wide, tagged with its position and wired to
 * SportGroupClickListener. The sport type decides the icon, the name and whether the target is
 * steps, a count or minutes. getRepeatDescription turns the weekly bitmask into text.
 */
package com.telvelor.heart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvelor.heart.R;
import com.telvelor.heart.model.TbV3SportGroupModel;
import com.telvelor.heart.util.SportNewType;
import com.telvelor.heart.util.StringUtils;

import java.util.List;

public class SportGroupAdapter extends BaseAdapter {
	private List<TbV3SportGroupModel> groups = null;
	private Context context = null;
	private int itemWidth = 0;
	/**
	 * Package-private for SportGroupClickListener; when it is null, clicks on the right part are
	 * ignored.
	 */
	OnItemClickListener listener = null;

	public SportGroupAdapter(List<TbV3SportGroupModel> groups,
			Context context, int itemWidth, OnItemClickListener listener) {
		this.groups = groups;
		this.context = context;
		this.itemWidth = itemWidth;
		this.listener = listener;
	}

	/**
	 * Builds the repeat label and a space, then each set day followed by a comma, in
	 * Monday-to-Sunday order. For weekRepeat 65 (bits 6 and 0) it yields the label, then Monday
	 * and Sunday, and ends in a comma. With no bits set, only the label and the space remain.
	 */
	public String getRepeatDescription(TbV3SportGroupModel group) {
		StringBuffer sb = new StringBuffer();
		try {
			int repeatre = group.getWeekRepeat();
			sb.append(context.getString(R.string.repeat) + " ");
			// bit 6 is Monday down to bit 0 for Sunday
			if (StringUtils.isBitSet(6, repeatre)) {
				sb.append(context.getString(R.string.monday) + ",");
			}
			if (StringUtils.isBitSet(5, repeatre)) {
				sb.append(context.getString(R.string.tuesday) + ",");
			}
			if (StringUtils.isBitSet(4, repeatre)) {
				sb.append(context.getString(R.string.wednesday) + ",");
			}
			if (StringUtils.isBitSet(3, repeatre)) {
				sb.append(context.getString(R.string.thursday) + ",");
			}
			if (StringUtils.isBitSet(2, repeatre)) {
				sb.append(context.getString(R.string.friday) + ",");
			}
			if (StringUtils.isBitSet(1, repeatre)) {
				sb.append(context.getString(R.string.saturday) + ",");
			}
			if (StringUtils.isBitSet(0, repeatre)) {
				sb.append(context.getString(R.string.sunday) + ",");
			}
		} catch (Exception e) {
			// Any exception is printed and the text built so far is returned, so the row still
			// gets a string.
			e.printStackTrace();
		}

		return sb.toString();
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SportGroupViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.ui_target_setting, parent, false);
			holder = new SportGroupViewHolder(this);
			holder.itemLeft = convertView.findViewById(R.id.item_left);
			holder.itemRight = convertView.findViewById(R.id.item_right);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.ivTargetSetting);
			holder.stepsText = (TextView) convertView
					.findViewById(R.id.tvSportSteps);
			holder.repeatText = (TextView) convertView
					.findViewById(R.id.tvSportRepeat);
			holder.valueText = (TextView) convertView
					.findViewById(R.id.tvSportValue);
			holder.typeText = (TextView) convertView
					.findViewById(R.id.tvSportType);
			convertView.setTag(holder);
		} else {
			holder = (SportGroupViewHolder) convertView.getTag();
		}

		LinearLayout.LayoutParams itemLeftParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		holder.itemLeft.setLayoutParams(itemLeftParams);

		LinearLayout.LayoutParams itemRightParams = new LinearLayout.LayoutParams(
				itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		holder.itemRight.setLayoutParams(itemRightParams);
		// The tag is reset on each bind because recycled rows change position;
		// SportGroupClickListener reads it back.
		holder.itemRight.setTag(position);
		holder.itemRight.setOnClickListener(new SportGroupClickListener(this));

		TbV3SportGroupModel group = groups.get(position);
		// A sport type that toSportType does not map gives null, and the row is returned with only
		// its layout params and tag updated.
		SportNewType type = StringUtils.toSportType(group.getSportType());
		if (type == null) {
			return convertView;
		}
		holder.icon.setImageResource(type.getSportRes());
		holder.typeText.setText(type.getSportName());
		// Walking targets show steps with a daily-steps suffix. Sit-up, pull-up, push-up and jump
		// show a bare count. Every other type shows a duration with a minute suffix.
		if (type == SportNewType.SPORT_TYPE_WALKING) {
			holder.stepsText.setText(group.getSportSteps()
					+ context.getString(R.string.day_steps));
		} else if (type == SportNewType.SPORT_TYPE_SITUP
				|| type == SportNewType.SPORT_TYPE_PULLUP
				|| type == SportNewType.SPORT_TYPE_PUSHUP
				|| type == SportNewType.SPORT_TYPE_JUMP) {
			holder.stepsText.setText(group.getCount() + "");
		} else {
			holder.stepsText.setText(group.getDuration()
					+ context.getString(R.string.time_minute_name));
		}
		// The calorie goal is formatted into the calerie string and prefixed with a tilde.
		holder.valueText.setText("~"
				+ context.getString(R.string.calerie, group.getGoalCalorie()));
		holder.repeatText.setText(getRepeatDescription(group));
		return convertView;
	}
}
