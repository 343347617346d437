/*
 * Shows a week or month sport chart with a row of sport-type tabs. initView works out the period:
 * a month always means the current month and year, while a week comes from "data_value" or the
 * current week key, with the week-based year. It then adds the matching chart fragment to
 * detailContainer, or reuses the one already there. Each tab tap recolours the tabs and sends the
 * period and the tab's tag to that chart's mediator as notification 1048642.
 */
package com.telvelor.heart.activity.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvelor.heart.R;
import com.telvelor.heart.fragment.main.home.HomeTopSportMonthFragment;
import com.telvelor.heart.fragment.main.home.HomeTopSportWeekFragment;
import com.telvelor.heart.util.DateUtil;
import com.telvelor.heart.util.StringUtils;

import java.util.Calendar;
import java.util.HashMap;

import org.belveto.framework.controller.util.interf.ELayout;
import org.belveto.framework.controller.util.interf.EWidget;
import org.belveto.framework.model.controlMode.imp.Notification;
import org.belveto.framework.model.controlMode.interf.INotification;

/**
 * Sport of a week (HomeTopSportWeekFragment) or of this month (HomeTopSportMonthFragment), opened
 * from the home's sport chart with its "dateType" and "data_value" (the week of the year): the
 * period over the chart and the sport types, which the chart then shows (1048642).
 */
@ELayout(Layout = R.layout.activity_detail_sport)
public class DetailSportAct extends IWOWNBaseAct implements View.OnClickListener {
    /** The key of the sport charts, asked for and sent home with a day. */
    public static String sportTag = "TAG_BOTTOM_SPORT";
    /**
     * Set from sportTag when the class loads; later changes to sportTag do not follow into it.
     */
    public static String defaultKey = sportTag;

    @EWidget(id = R.id.detailView)
    TextView detailView;
    @EWidget(id = R.id.sportTypes)
    LinearLayout sportTypes;
    /**
     * The fragment in detailContainer; its mediatorName is the address of every tab notification,
     * so it must be set before any tap.
     */
    private IWOWNBaseFragment chart;
    private String dateType, dateValue, year;

    void setDetailText(TextView view, String text) {
        view.setText(text);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        Calendar now = Calendar.getInstance();
        // Any dateType other than the month tag, including none, falls back to the week view.
        boolean month = "TAG_DATE_MONTH".equals(getIntent().getStringExtra("dateType"));
        dateType = month ? "TAG_DATE_MONTH" : "TAG_DATE_WEEK";
        // For a month, the value is 1 to 12 (March gives "3"); for a week, a missing "data_value"
        // becomes the current week key.
        dateValue = month ? String.valueOf(now.get(Calendar.MONTH) + 1) : StringUtils.valueOrDefault(getIntent().getStringExtra("data_value"), DateUtil.getCurrentWeekKey());
        // Weeks use the week-based year, since a week at the turn of the year can belong to the
        // neighbouring year.
        year = String.valueOf(month ? now.get(Calendar.YEAR) : now.getWeekYear());
        // After recreation the chart is found again here, so the branch below does not add a
        // second one.
        chart = (IWOWNBaseFragment) getSupportFragmentManager().findFragmentById(R.id.detailContainer);
        if (chart == null) {
            Bundle args = new Bundle();
            args.putString("key", sportTag);
            args.putSerializable("dateType", dateType);
            args.putString("tempWeek", dateValue);
            chart = month ? new HomeTopSportMonthFragment() : new HomeTopSportWeekFragment();
            chart.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.detailContainer, chart).commit();
        }
        for (int i = 0; i < sportTypes.getChildCount(); i++) {
            sportTypes.getChildAt(i).setOnClickListener(this);
        }
        // The first tab only looks selected at start; no notification is sent for it.
        select(sportTypes.getChildAt(0));
        // Posted to the main looper, so it runs after initView returns. A month gives year, a dot
        // and the two-digit month (".03" for March); a week gives DateUtil's title for that year
        // and week number, with 0 for unparsable values.
        new Handler(Looper.getMainLooper()).post(new DetailSportRunnable(this, month ? year + "." + StringUtils.toTwoDigits(now.get(Calendar.MONTH) + 1)
                : DateUtil.getWeekTitle(StringUtils.toInt(year, 0), StringUtils.toInt(dateValue, 0))));
    }

    private void select(View chosen) {
        for (int i = 0; i < sportTypes.getChildCount(); i++) {
            TextView type = (TextView) sportTypes.getChildAt(i);
            // The chosen tab gets blue text on a white oval; the others get white text, and
            // resource 0 removes their background.
            type.setTextColor(getResources().getColor(type == chosen ? R.color.blue2 : R.color.white));
            type.setBackgroundResource(type == chosen ? R.drawable.shape_oval_white : 0);
        }
    }

    /** A sport type (its tag) chosen: the chart shows it. */
    @Override
    public void onClick(View v) {
        select(v);
        HashMap<String, Object> type = new HashMap<String, Object>();
        type.put("key", dateType);
        type.put("data_value", dateValue);
        // Each tab's tag names its sport type, so a tab without a tag sends null.
        type.put("sport_type", v.getTag());
        type.put("YEAR", year);
        sendNotification(new Notification("RES_PROJECT_PUBLIC", chart.mediatorName, 1048642, type));
    }

    @Override
    public String[] listNotificationInterests() {
        return new String[0];
    }

    @Override
    public void handNotification(INotification notification) {
    }
}
