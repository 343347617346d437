/*
 * List adapter for GPS workout history. Each row shows one total record: its date, weekday, start
 * time, distance, duration, pace, calories, and a route image from the disk cache. A yyyy.MM key
 * built from each record's start time groups rows by month. A row shows a month header when its
 * key differs from the previous row's, and a divider when the next row has the same key. The list
 * is kept by reference, so changes the caller makes appear after notifyDataSetChanged.
 */
package com.telvelor.heart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvelor.heart.R;
import com.telvelor.heart.model.TbV3GpsTotalModel;
import com.telvelor.heart.util.StringUtils;
import com.telvelor.heart.util.DateUtil;

import java.io.File;
import java.util.List;

import org.belveto.framework.controller.net.bitmap.FinalBitmap;
import org.belveto.framework.controller.net.bitmap.tsz.bitmap.core.BitmapDisplayConfig;
import org.belveto.framework.controller.net.bitmap.tsz.utils.BitmapUtils;
import org.belveto.framework.controller.util.imp.FrameworkApplication;

public class GpsHistoryAdapter extends BaseAdapter {
    /**
     * One display config is shared by every row and set to 200 by 200 in the constructor.
     */
    private final BitmapDisplayConfig config;
    Context context;
    List<TbV3GpsTotalModel> gpsRecords;
    /**
     * Created once per adapter from the context, and reused for every row's image.
     */
    private final FinalBitmap imageLoader;

    public GpsHistoryAdapter(Context context, List<TbV3GpsTotalModel> gpsRecords) {
        this.context = context;
        this.gpsRecords = gpsRecords;
        this.imageLoader = FinalBitmap.create(context);
        this.config = this.imageLoader.loadDefautConfig();
        this.config.setBitmapHeight(200);
        this.config.setBitmapWidth(200);
    }

    // Seconds as HH:mm:ss
    private String formatDuration(int totalSeconds) {
        // Example: 3725 seconds is 1 hour, 2 minutes and 5 seconds, shown as 01:02:05.
        String minuteText;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        // Hours do not wrap at 24, and numbers above 99 keep every digit, so 360000 seconds shows
        // as 100:00:00.
        int hours = totalSeconds / 3600;
        String hourText = hours > 9 ? hours + "" : "0" + hours;
        if (minutes > 9) {
            minuteText = minutes + "";
        } else {
            minuteText = "0" + minutes;
        }
        return ((hourText + ":") + minuteText + ":") + (seconds > 9 ? seconds + "" : "0" + seconds);
    }

    private String formatMonth(long time) {
        // The same key serves as the header text and for comparing a row's month with its
        // neighbours'.
        return DateUtil.formatTime(time, "yyyy.MM");
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.gpsRecords.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int i) {
        return this.gpsRecords.get(i);
    }

    @Override // android.widget.Adapter
    public long getItemId(int i) {
        // The position doubles as the row id, so ids are not stable once the list changes.
        return i;
    }

    @Override // android.widget.Adapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        GpsHistoryViewHolder gpsHistoryViewHolder;
        // The row is inflated and its views are looked up only when no reused view is given.
        if (view == null) {
            gpsHistoryViewHolder = new GpsHistoryViewHolder(this);
            view = LayoutInflater.from(this.context).inflate(R.layout.adapter_show_gps, null);
            gpsHistoryViewHolder.image = (ImageView) view.findViewById(R.id.iv);
            gpsHistoryViewHolder.date = (TextView) view.findViewById(R.id.tv_date);
            gpsHistoryViewHolder.week = (TextView) view.findViewById(R.id.tv_week);
            gpsHistoryViewHolder.time = (TextView) view.findViewById(R.id.tv_time);
            gpsHistoryViewHolder.distance = (TextView) view.findViewById(R.id.tv_distance);
            gpsHistoryViewHolder.spanTime = (TextView) view.findViewById(R.id.tv_span_time);
            gpsHistoryViewHolder.pace = (TextView) view.findViewById(R.id.tv_pace);
            gpsHistoryViewHolder.calories = (TextView) view.findViewById(R.id.tv_cal);
            gpsHistoryViewHolder.divider = (TextView) view.findViewById(R.id.line);
            gpsHistoryViewHolder.monthYear = (TextView) view.findViewById(R.id.month_year);
            view.setTag(gpsHistoryViewHolder);
        } else {
            gpsHistoryViewHolder = (GpsHistoryViewHolder) view.getTag();
        }
        TbV3GpsTotalModel tbV3GpsTotalModel = this.gpsRecords.get(i);
        // The stored date number is shown as it is, without formatting.
        gpsHistoryViewHolder.date.setText("" + tbV3GpsTotalModel.getDate());
        gpsHistoryViewHolder.week.setText(DateUtil.getWeekDay("" + tbV3GpsTotalModel.getDate(), this.context));
        gpsHistoryViewHolder.time.setText("" + DateUtil.formatTime(tbV3GpsTotalModel.getStart_time(), "HH:mm"));
        gpsHistoryViewHolder.distance.setText("" + StringUtils.roundOrDefault(tbV3GpsTotalModel.getTotalDistance(), 2, 0.0));
        // The total time is cast to whole seconds before formatting; fractions are dropped.
        gpsHistoryViewHolder.spanTime.setText("" + formatDuration((int) tbV3GpsTotalModel.getTotalTime()));
        gpsHistoryViewHolder.pace.setText("" + DateUtil.formatPace(tbV3GpsTotalModel.getAvg_pace() * 60.0d));
        // Calories are truncated, not rounded, so 152.9 shows as 152 kCal.
        gpsHistoryViewHolder.calories.setText(((int) StringUtils.valueOrDefault(tbV3GpsTotalModel.getTotalCalories(), 0.0)) + " kCal");
        // The route image is expected in the gps folder of the disk cache, named after the
        // record's start time with .jpg. The file must have been saved under that same name to be
        // found.
        File file = new File(BitmapUtils.getDiskCacheDir(FrameworkApplication.getFrameworkInstance(), "gps").getAbsolutePath(), tbV3GpsTotalModel.getStart_time() + ".jpg");
        this.imageLoader.display(gpsHistoryViewHolder.image, StringUtils.stringOrDefault(file.getAbsolutePath(), ""), this.config);
        gpsHistoryViewHolder.monthYear.setText(formatMonth(tbV3GpsTotalModel.getStart_time()));
        // Month header only on the first record of each month
        if (i == 0) {
            gpsHistoryViewHolder.monthYear.setVisibility(View.VISIBLE);
        } else if (formatMonth(this.gpsRecords.get(i - 1).getStart_time()).equals(formatMonth(tbV3GpsTotalModel.getStart_time()))) {
            gpsHistoryViewHolder.monthYear.setVisibility(View.GONE);
        } else {
            gpsHistoryViewHolder.monthYear.setVisibility(View.VISIBLE);
        }
        // A divider shows only between two rows of the same month. The last row overall, and the
        // last row of each month, get none.
        if (i == this.gpsRecords.size() - 1) {
            gpsHistoryViewHolder.divider.setVisibility(View.GONE);
        } else if (formatMonth(this.gpsRecords.get(i + 1).getStart_time()).equals(formatMonth(tbV3GpsTotalModel.getStart_time()))) {
            gpsHistoryViewHolder.divider.setVisibility(View.VISIBLE);
        } else {
            gpsHistoryViewHolder.divider.setVisibility(View.GONE);
        }
        return view;
    }
}
