/*
 * Lists heart records, each row showing the record's info text and a HeartChartList fed with its
 * heart data. getView also decides whether a row carries a week header. The header appears on the
 * first row of each run of records sharing a week number: it reads "last week" for the previous
 * week, shows a DateUtil week title for older weeks, and is hidden for the current week. Records
 * from a year other than the current one are measured against the current week plus 53.
 */
package com.telvelor.heart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvelor.heart.R;
import com.telvelor.heart.model.HeartRecord;
import com.telvelor.heart.ui.HeartChartList;
import com.telvelor.heart.util.DateUtil;
import com.telvelor.heart.util.ZeronerMyApplication;

import java.util.List;

public class HeartHistoryAdapter extends BaseAdapter {

    private List<HeartRecord> records;
    private LayoutInflater inflater;

    public HeartHistoryAdapter(List<HeartRecord> records, Context context) {
        super();
        this.records = records;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HistoryViewHolder holder = null;

        // Only a newly inflated row gets a holder; recycled rows reuse the one stored in their
        // tag.
        if (convertView == null) {
            holder = new HistoryViewHolder(HeartHistoryAdapter.this);
            convertView = inflater.inflate(R.layout.personal_info_item, null);
            holder.infoView = (TextView) convertView.findViewById(R.id.info_text);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.chartView = (HeartChartList) convertView.findViewById(R.id.show_heart_list);
            convertView.setTag(holder);
        } else {
            holder = (HistoryViewHolder) convertView.getTag();
        }

        // Records from a previous year get their week shifted past this year's weeks
        int currentWeek = 0;
        // Adding 53 makes a record from another year count as older than this year's weeks; e.g.
        // current week 2 against record week 50 gives 55 - 50 = 5, so that row gets a week title.
        if (DateUtil.getYear(records.get(position).getDate()) != DateUtil.getCurrentYear()) {
            currentWeek = DateUtil.getCurrentWeek() + 53;
        } else {
            currentWeek = DateUtil.getCurrentWeek();
        }
        // A header starts a new group only when the week number differs from the previous
        // record's, so consecutive records of one week share a single header.
        if (position > 0 && (DateUtil.getWeekOfYear(records.get(position).getDate()) != DateUtil.getWeekOfYear(records.get(position
                - 1).getDate()))) {


            holder.titleView.setVisibility(View.VISIBLE);
            // A difference above 1 means an older week, titled by year and week; exactly 1 means
            // last week; anything else is the current week, which gets no header.
            if (currentWeek - DateUtil.getWeekOfYear(records.get(position).getDate()) > 1) {
                int year = DateUtil.getYear(records.get(position).getDate());
                holder.titleView.setText(DateUtil.getWeekTitle(year, DateUtil.getWeekOfYear(records.get(
                        position).getDate())));
            } else if (currentWeek - DateUtil.getWeekOfYear(records.get(position).getDate()) == 1) {
                holder.titleView.setText(ZeronerMyApplication
                        .getInstance().getResources().getString(R.string.last_week));
            } else {
                holder.titleView.setVisibility(View.GONE);
            }
            holder.titleView.invalidate();
        } else if (position == 0 && DateUtil.getWeekOfYear(records.get(0).getDate()) != currentWeek) {
            // The first row gets a header only outside the current week; unlike later rows, any
            // difference not above 1, including a negative one, is labelled last week.
            if (currentWeek - DateUtil.getWeekOfYear(records.get(position).getDate()) > 1) {
                int year = DateUtil.getYear(records.get(position).getDate());
                holder.titleView.setText(DateUtil.getWeekTitle(year, DateUtil.getWeekOfYear(
                        records.get(position).getDate())));
            } else {
                holder.titleView.setText(ZeronerMyApplication
                        .getInstance().getResources().getString(R.string.last_week));
            }
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.invalidate();
        } else {
            // Rows continuing a week group hide the header; because views are recycled, every
            // branch sets the visibility explicitly.
            holder.titleView.setVisibility(View.GONE);
            holder.titleView.invalidate();
        }

        holder.infoView.setText(records.get(position).getInfoText());

        holder.chartView.setData(records.get(position).getHeartData());

        return convertView;
    }

}
