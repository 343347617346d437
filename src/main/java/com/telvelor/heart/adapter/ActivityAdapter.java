/*
 * Pager adapter that builds one card per sport entry and reuses pages through
 * RecyclingPagerAdapter. setData replaces two lists, per-activity records and per-day totals.
 * getView picks a list by device type: on I3 devices it reads the totals and hides two layouts,
 * and on other devices it reads the records. getCount always returns the record list's size, so on
 * I3 devices the totals list must hold at least as many entries as the record list, because it is
 * read at the same indices.
 */
package com.telvelor.heart.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telvelor.heart.R;
import com.telvelor.heart.model.TbV3SportModel;
import com.telvelor.heart.model.TbV3SportTotalModel;
import com.telvelor.heart.util.SportNewType;
import com.telvelor.heart.util.StringUtils;
import com.telvelor.heart.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ActivityAdapter extends RecyclingPagerAdapter {
    /**
     * Filled only by copying elements in setData; the caller's list object is not kept.
     */
    private final List<TbV3SportModel> sportList = new ArrayList();
    private final Context context;
    private List<TbV3SportTotalModel> totalSportList = new ArrayList();

    public ActivityAdapter(Context context) {
        this.context = context;
    }

    @Override // com.telvelor.heart.adapter.RecyclingPagerAdapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        ActivityViewHolder activityViewHolder;
        // A reused page already carries its holder as a tag. A new page is inflated once, and its
        // holder is attached so later binds skip findViewById.
        if (view != null) {
            activityViewHolder = (ActivityViewHolder) view.getTag();
        } else {
            view = View.inflate(this.context, R.layout.my_ui_item, null);
            activityViewHolder = new ActivityViewHolder(this, view);
            view.setTag(activityViewHolder);
        }
        View.inflate(this.context, R.layout.my_ui_item, null);
        // Rotates the page from 0 to 180 degrees over 1 ms each time it is bound, so the page ends
        // up turned half a turn.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0.0f, 180.0f);
        animator.setDuration(1L);
        animator.start();
        // I3 devices bind the daily totals list, and the two hide layouts are gone.
        if (StringUtils.isI3Device()) {
            activityViewHolder.hideLayoutFirst.setVisibility(View.GONE);
            activityViewHolder.hideLayoutSecond.setVisibility(View.GONE);
            TbV3SportTotalModel tbV3SportTotalModel = this.totalSportList.get(i);
            // When the type is not found, the icon and name keep whatever the reused page last
            // showed.
            SportNewType sportType = StringUtils.findSportType(tbV3SportTotalModel.getSportType());
            if (sportType != null) {
                activityViewHolder.sportIcon.setImageResource(sportType.getSportRes());
                activityViewHolder.sportName.setText(sportType.getSportName());
            }
            Calendar now = Calendar.getInstance();
            // Today as yyyyMMdd
            long today = now.get(Calendar.YEAR) * 10000 + (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
            // The record's date is compared as a yyyyMMdd number with the value computed just
            // above.
            if (tbV3SportTotalModel.getDate() == today) {
                activityViewHolder.date.setText(R.string.today);
                // Today's totals run until now; an earlier day's end at its record's end time.
                activityViewHolder.endTime.setText(DateUtil.currentTime());
            } else {
                // The numeric date is turned into a string, parsed, and reformatted for display.
                activityViewHolder.date.setText(DateUtil.formatDisplayDate(DateUtil.parseDate(tbV3SportTotalModel.getDate() + "")));
                // Times are minutes of the day; for example, 545 splits into hour 9 and minute 5
                // before each part goes through twoDigits.
                activityViewHolder.endTime.setText(StringUtils.twoDigits(tbV3SportTotalModel.getEnd_time() / 60) + ":" + StringUtils.twoDigits(tbV3SportTotalModel.getEnd_time() % 60));
            }
            activityViewHolder.startTime.setText(StringUtils.twoDigits(tbV3SportTotalModel.getStart_time() / 60) + ":" + StringUtils.twoDigits(tbV3SportTotalModel.getStart_time() % 60));
            activityViewHolder.calories.setText(this.context.getString(R.string.calerie, tbV3SportTotalModel.getSportCalories() + ""));
            activityViewHolder.progressBar.setProgress((int) tbV3SportTotalModel.getComplete_progress());
            // Type 7 replaces the looked-up name and icon with the running ones and sets the
            // ring's progress to 10000, whatever the stored progress is.
            if (tbV3SportTotalModel.getSportType() == 7) {
                activityViewHolder.sportName.setText(this.context.getString(R.string.running));
                activityViewHolder.sportIcon.setImageResource(R.drawable.run_icon);
                activityViewHolder.progressBar.setProgress(10000);
            }
        } else {
            // Visibility is set on every bind because the page view may be reused.
            activityViewHolder.hideLayoutFirst.setVisibility(View.VISIBLE);
            activityViewHolder.hideLayoutSecond.setVisibility(View.VISIBLE);
            TbV3SportModel tbV3SportModel = this.sportList.get(i);
            SportNewType sportType = StringUtils.findSportType(tbV3SportModel.getSport_type());
            if (sportType != null) {
                activityViewHolder.sportIcon.setImageResource(sportType.getSportRes());
                activityViewHolder.sportName.setText(sportType.getSportName());
            }
            Calendar now = Calendar.getInstance();
            long today = now.get(Calendar.YEAR) * 10000 + (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
            if (tbV3SportModel.getDate() == today) {
                activityViewHolder.date.setText(R.string.today);
            } else {
                activityViewHolder.date.setText(DateUtil.formatDisplayDate(DateUtil.parseDate(tbV3SportModel.getDate() + "")));
            }
            activityViewHolder.startTime.setText(StringUtils.twoDigits(tbV3SportModel.getStart_time() / 60) + ":" + StringUtils.twoDigits(tbV3SportModel.getStart_time() % 60));
            // Unlike the I3 branch, the end time always comes from the record, even for today.
            activityViewHolder.endTime.setText(StringUtils.twoDigits(tbV3SportModel.getEnd_time() / 60) + ":" + StringUtils.twoDigits(tbV3SportModel.getEnd_time() % 60));
            activityViewHolder.calories.setText(this.context.getString(R.string.calerie, tbV3SportModel.getCalorie() + ""));
            activityViewHolder.progressBar.setProgress((int) tbV3SportModel.getComplete_progress());
            // Type 7 gets the running name and icon, but its progress stays as stored.
            if (tbV3SportModel.getSport_type() == 7) {
                activityViewHolder.sportName.setText(this.context.getString(R.string.running));
                activityViewHolder.sportIcon.setImageResource(R.drawable.run_icon);
            }
            // Type 1 changes only the name to walking; the icon from the lookup stays.
            if (tbV3SportModel.getSport_type() == 1) {
                activityViewHolder.sportName.setText(this.context.getString(R.string.sport_walking));
            }
        }
        return view;
    }

    /**
     * Both lists are copied in before notifyDataSetChanged. That call also moves active pages to
     * scrap in the base class. A null argument fails in addAll.
     */
    public void setData(List<TbV3SportModel> sports, List<TbV3SportTotalModel> totals) {
        this.sportList.clear();
        this.sportList.addAll(sports);
        this.totalSportList.clear();
        this.totalSportList.addAll(totals);
        notifyDataSetChanged();
    }

    @Override // android.support.v4.view.PagerAdapter
    public int getCount() {
        // Counts only the record list, including on I3 devices, where pages bind the totals list.
        return this.sportList.size();
    }
}
