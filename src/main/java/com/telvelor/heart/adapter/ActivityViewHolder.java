/*
 * Keeps the views of one activity card, each found once by ID when the page is inflated.
 * ActivityAdapter can then rebind a reused page without searching its layout again. The two hide
 * layouts are shown on non-I3 devices and hidden on I3 devices, and the progress bar shows each
 * entry's completion.
 */
package com.telvelor.heart.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvelor.heart.R;
import com.telvelor.heart.ui.RoundProgressBar;

class ActivityViewHolder {
    final ActivityAdapter adapter;
    TextView calories;
    TextView date;
    TextView endTime;
    LinearLayout hideLayoutFirst;
    LinearLayout hideLayoutSecond;
    RoundProgressBar progressBar;
    ImageView sportIcon;
    TextView sportName;
    TextView startTime;

    public ActivityViewHolder(ActivityAdapter activityAdapter, View view) {
        this.adapter = activityAdapter;
        this.sportName = (TextView) view.findViewById(R.id.tvSportTypeName);
        this.sportIcon = (ImageView) view.findViewById(R.id.ivSportType);
        this.startTime = (TextView) view.findViewById(R.id.tvClockStartTime);
        this.endTime = (TextView) view.findViewById(R.id.tvClockEndTime);
        this.calories = (TextView) view.findViewById(R.id.tvCalorie);
        this.date = (TextView) view.findViewById(R.id.dayTime);
        // The adapter sets both layouts to GONE on I3 devices and to VISIBLE on other devices.
        this.hideLayoutFirst = (LinearLayout) view.findViewById(R.id.hidefori3_1);
        this.hideLayoutSecond = (LinearLayout) view.findViewById(R.id.hidefori3_2);
        this.progressBar = (RoundProgressBar) view.findViewById(R.id.roundProgressBar);
    }
}
