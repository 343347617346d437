/*
 * Builds the home tab and keeps its two pagers and the chosen period in step. initView fills the
 * period row and gives each pager three pages from pages(), whose arguments carry the current
 * dateType and today's value for every period. The bottom pager's listener moves the top pager to
 * match. A click starts an endless spin and posts a PublicNotificationRunnable. handNotification
 * ends the spin a second after note type 1048579, and on 1048634 it stores the period and sends it
 * to each top chart page.
 */
package com.telvelor.heart.fragment.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvelor.heart.R;
import com.telvelor.heart.activity.common.IWOWNBaseFragment;
import com.telvelor.heart.fragment.main.home.DailySleepStatusFragment;
import com.telvelor.heart.fragment.main.home.HomeBottomHeartFragment;
import com.telvelor.heart.fragment.main.home.HomeBottomSportFragment;
import com.telvelor.heart.fragment.main.home.HomeTopHeartFragment;
import com.telvelor.heart.fragment.main.home.HomeTopNormalFragment;
import com.telvelor.heart.ui.HomeMiddleWeekView;
import com.telvelor.heart.util.DateUtil;

import java.util.Calendar;
import java.util.HashMap;

import org.belveto.framework.controller.util.interf.ELayout;
import org.belveto.framework.controller.util.interf.EWidget;
import org.belveto.framework.model.controlMode.imp.Notification;
import org.belveto.framework.model.controlMode.interf.INotification;

/**
 * The home tab: the period row (day, week, month, year), the top pager (sport, sleep and heart
 * charts, following the bottom one) and the bottom pager (the day's sport, sleep and heart
 * rate), and the sync button, which spins while it sends the time to the band (1048579).
 */
@ELayout(Layout = R.layout.fragment_home)
public class HomeFragment extends IWOWNBaseFragment implements View.OnClickListener {
    /**
     * The order matters. Index i lines up with names[i], with the argument keys tempDate to
     * tempYear, and with the child views in dateTypeLayout.
     */
    static final String[] DATE_TYPES = {"TAG_DATE_DAY", "TAG_DATE_WEEK", "TAG_DATE_MONTH", "TAG_DATE_YEAR"};

    @EWidget(id = R.id.actionView)
    View actionView;
    @EWidget(id = R.id.dateTypeLayout)
    LinearLayout dateTypeLayout;
    @EWidget(id = R.id.topPager)
    ViewPager topPager;
    @EWidget(id = R.id.bottomPager)
    ViewPager bottomPager;
    /**
     * Starts on the day and is changed by handNotification. getItem reads it, so pages built later
     * start on the newly chosen period.
     */
    String dateType = DATE_TYPES[0];

    /** Pages of these classes; the charts' keys, the period and its values are their arguments. */
    private FragmentPagerAdapter pages(final Class<?>[] classes, final String[] keys) {
        // Uses the child fragment manager so the pages belong to this fragment, which is what lets
        // handNotification find them through getFragments.
        return new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle args = new Bundle();
                // keys and classes are paired by position. getCount uses classes.length, so keys
                // needs at least as many entries.
                args.putString("key", keys[position]);
                args.putSerializable("dateType", dateType);
                for (int i = 0; i < DATE_TYPES.length; i++) {
                    // Every page gets all four period values, for example tempMonth 3 in March,
                    // because Calendar.MONTH counts from 0 and one is added.
                    args.putString(new String[]{"tempDate", "tempWeek", "tempMonth", "tempYear"}[i], periodValue(DATE_TYPES[i]));
                }
                // Built by class name with an arguments Bundle, so the system can recreate the
                // page with the same arguments.
                return Fragment.instantiate(getActivity(), classes[position].getName(), args);
            }

            @Override
            public int getCount() {
                return classes.length;
            }
        };
    }

    /** Today, this week of the year, this month (1-12) or this year. */
    static String periodValue(String type) {
        Calendar now = Calendar.getInstance();
        // Any type other than day, week or month, including an unknown string, gives the year.
        return type.equals("TAG_DATE_DAY") ? DateUtil.format(now.getTimeInMillis(), "yyyyMMdd")
                : String.valueOf(type.equals("TAG_DATE_WEEK") ? now.get(Calendar.WEEK_OF_YEAR)
                : type.equals("TAG_DATE_MONTH") ? now.get(Calendar.MONTH) + 1 : now.get(Calendar.YEAR));
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        String[] names = getResources().getStringArray(R.array.home_date_types);
        for (int i = 0; i < DATE_TYPES.length; i++) {
            HomeMiddleWeekView item = new HomeMiddleWeekView(getActivity());
            item.setWeekName(names[i]);
            item.setDateTag(DATE_TYPES[i]);
            item.updateState(HomeMiddleWeekView.WeekClickState.WEEK_NORMAL);
            // A width of 0 with weight 1 splits the row equally among the four items.
            dateTypeLayout.addView(item.getView(), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // The day is chosen at first; it looks so without telling the charts, which start on it.
        TextView day = (TextView) dateTypeLayout.getChildAt(0).findViewById(R.id.tvWeekName);
        day.setTextColor(getResources().getColor(R.color.blue2));
        day.setBackgroundResource(R.drawable.shape_oval_white);
        // A limit of 2 on three pages keeps every page in memory once it is made, so swiping does
        // not rebuild them.
        topPager.setOffscreenPageLimit(2);
        topPager.setAdapter(pages(new Class<?>[]{HomeTopNormalFragment.class, HomeTopNormalFragment.class, HomeTopHeartFragment.class},
                new String[]{"TAG_BOTTOM_SPORT", "TAG_BOTTOM_SLEEP", "TAG_BOTTOM_HEART"}));
        bottomPager.setOffscreenPageLimit(2);
        bottomPager.setAdapter(pages(new Class<?>[]{HomeBottomSportFragment.class, DailySleepStatusFragment.class, HomeBottomHeartFragment.class},
                new String[]{"TAG_BOTTOM_SPORT", "TAG_BOTTOM_SLEEP", "TAG_BOTTOM_HEART"}));
        // Only the bottom pager drives the top one. Swiping the top pager leaves the bottom one
        // where it is.
        bottomPager.addOnPageChangeListener(new BottomPageChangeListener(this));
        actionView.setOnClickListener(this);
    }

    /** Sync: spins until the time has gone to the band. */
    @Override
    public void onClick(View v) {
        RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        spin.setDuration(1000);
        spin.setRepeatCount(Animation.INFINITE);
        // Unclickable while spinning, so repeated taps do not start more spins or posts.
        actionView.setClickable(false);
        actionView.startAnimation(spin);
        // Posting to the main looper runs the runnable after onClick returns, once the spin has
        // started.
        new Handler(Looper.getMainLooper()).post(new PublicNotificationRunnable(this));
    }

    @Override
    public String[] listNotificationInterests() {
        // The only name subscribed to. Both of the types handled below arrive under it.
        return new String[]{"RES_PROJECT_PUBLIC"};
    }

    /** The time sent: stop spinning. A period chosen: the charts show it (1048637, to them alone). */
    @Override
    public void handNotification(INotification note) {
        if (note.getType() == 1048579) {
            // Waits one second, the length of one turn of the spin, before the
            // ClearAnimationRunnable runs.
            new Handler(Looper.getMainLooper()).postDelayed(new ClearAnimationRunnable(this), 1000L);
        } else if (note.getType() == 1048634 && note.getObj() != null) {
            dateType = note.getObj().toString();
            HashMap<String, Object> period = new HashMap<String, Object>();
            period.put("key", dateType);
            period.put("data_value", periodValue(dateType));
            // Only HomeTopNormalFragment pages receive the period, for example "TAG_DATE_MONTH"
            // with data_value "3" in March. The heart chart and the bottom pages keep the period
            // from their arguments.
            for (Fragment page : getChildFragmentManager().getFragments()) {
                if (page instanceof HomeTopNormalFragment) {
                    sendNotification(new Notification("RES_PROJECT_PUBLIC", ((HomeTopNormalFragment) page).mediatorName, 1048637, period));
                }
            }
        }
    }
}
