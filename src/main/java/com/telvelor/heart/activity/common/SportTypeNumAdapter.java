/*
 * Lists SportTypeNumAct's values, one row per entry. It reads the activity's list on every call,
 * so the count follows that list. Each row shows its value with a suffix chosen by the activity's
 * numType.
 */
package com.telvelor.heart.activity.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvelor.heart.R;

class SportTypeNumAdapter extends BaseAdapter {
    SportTypeNumAdapter(SportTypeNumAct activity) {
        this.activity = activity;
    }

    final SportTypeNumAct activity;

    @Override
    public int getCount() {
        return activity.values.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.values.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SportTypeNumViewHolder holder;
        // New rows are inflated once and keep their TextView in a SportTypeNumViewHolder tag;
        // recycled rows reuse it. Inflating with a null parent drops the layout root's layout
        // params.
        if (convertView == null) {
            holder = new SportTypeNumViewHolder(this);
            convertView = LayoutInflater.from(activity).inflate(R.layout.ui_sport_type_num_item, null);
            holder.valueView = (TextView) convertView.findViewById(R.id.tvSportValue);
            convertView.setTag(holder);
        } else {
            holder = (SportTypeNumViewHolder) convertView.getTag();
        }
        // For example, 30 with SPORT_NUM_TIME becomes 30 followed by the minute string;
        // SPORT_NUM_COUNT and any other type leave it as 30.
        String valueText = String.valueOf(activity.values.get(position));
        if (activity.numType == SportTypeNumAct.SportNumType.SPORT_NUM_STEPS) {
            valueText = valueText + activity.getString(R.string.day_steps);
        } else if (activity.numType == SportTypeNumAct.SportNumType.SPORT_NUM_COUNT) {
            valueText = "" + valueText;
        } else if (activity.numType == SportTypeNumAct.SportNumType.SPORT_NUM_TIME) {
            valueText = valueText + activity.getString(R.string.time_minute_name);
        }
        holder.valueView.setText(valueText);
        return convertView;
    }
}
