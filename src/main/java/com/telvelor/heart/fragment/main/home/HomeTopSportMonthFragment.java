/*
 * Draws a month of one sport measure (steps, distance, calories or time) as a bar chart with one
 * bar per day. initView always selects the current month, sends CMD_GET_TOP_SPORT_OR_SLEEP_DATA
 * through buildSportQueryMap, and draws flat placeholder bars until the reply arrives. The reply,
 * RES_GET_TOP_SPORT_OR_SLEEP_DATA, is read by handleTopSportData, which fills the bars from a JSON
 * array and sets a goal that depends on the measure. Two public notification types update the
 * date, year and measure, then post SportMonthRefreshTask half a second later. The year is kept as
 * a string and parsed wherever it is needed.
 */
package com.telvelor.heart.fragment.main.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.telvelor.heart.R;
import com.telvelor.heart.activity.common.DetailSportAct;
import com.telvelor.heart.activity.common.IWOWNBaseFragment;
import com.telvelor.heart.command.TopSportOrSleepCmd;
import com.telvelor.heart.manager.DayTargetManager;
import com.telvelor.heart.model.Session;
import com.telvelor.heart.ui.SportBarChartItemBean;
import com.telvelor.heart.ui.BarChartView;
import com.telvelor.heart.util.DateUtil;
import com.telvelor.heart.util.SportType;
import com.telvelor.heart.util.ZeronerMyApplication;

import java.util.Calendar;
import java.util.HashMap;

import org.belveto.framework.controller.util.interf.ELayout;
import org.belveto.framework.controller.util.interf.EWidget;
import org.belveto.framework.model.controlMode.imp.Notification;
import org.belveto.framework.model.controlMode.interf.INotification;
import org.json.JSONArray;

@ELayout(Layout = R.layout.fragment_home_top_month_sport)
public class HomeTopSportMonthFragment extends IWOWNBaseFragment {

    @EWidget(id = R.id.chart)
    BarChartView chartView;

    String dateType = "TAG_DATE_MONTH";
    SportBarChartItemBean[] barItems;

    /**
     * Must stay a numeric string, because showMonthBars, handleTopSportData and isCurrentMonth
     * parse it. handleSportData overwrites it from the YEAR entry.
     */
    private String year = String.valueOf(DateUtil.getCurrentYear());
    String dateValue = "";
    /**
     * The measure as a text key, decoded by parseSportType; it survives recreation through
     * onSaveInstanceState.
     */
    String sportType = "steps";
    String tag = DetailSportAct.sportTag;

    /**
     * Goal for measures other than steps. Distance is the step target divided by 2000 in integer
     * arithmetic: 10000 gives 5 and 1999 gives 0. Calories are 60 percent of the day's calorie
     * target, truncated: 500 gives 300. Every other type, steps included, gets 24 times 24, which
     * is 576.
     */
    private int getGoalForType(final SportType sportType) {
        int steps = ZeronerMyApplication.getInstance().getSession().getTargetSteps();
        Session mSession = ZeronerMyApplication.getInstance().getSession();
        int bcal = DayTargetManager.getInstance().getTargetCalorie(String.valueOf(mSession.getUid()),
                mSession.getBluetoothDeviceId());
        if (sportType == SportType.SPORT_DISTANCE) {

            return steps / 2000;
        } else if (sportType == SportType.SPORT_CALORIE) {
            return (int) (bcal * 0.6);

        } else {
            return 24 * 24;
        }
    }

    /**
     * The keys distance, cal and time pick their own types; null and any other key fall back to
     * steps.
     */
    SportType parseSportType(String sportType) {
        if (sportType != null) {
            if (sportType.equals("distance")) {
                return SportType.SPORT_DISTANCE;
            } else if (sportType.equals("cal")) {
                return SportType.SPORT_CALORIE;
            } else if (sportType.equals("time")) {
                return SportType.SPORT_TIME;
            } else {
                return SportType.SPORT_STEPS;
            }
        } else {
            return SportType.SPORT_STEPS;
        }
    }

    final void buildSportQueryMap(String tag_date_type, String value, SportType sporttype) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("key", tag_date_type);
        map.put("data_value", value);
        map.put("TAG", tag);
        // The measure goes into the map as the SportType value, not as the text key.
        map.put("sport_type", sporttype);
        map.put("YEAR", year);
        sendNotification(new Notification("CMD_GET_TOP_SPORT_OR_SLEEP_DATA",
                mediatorName, map));
    }

    /**
     * 保存选中的日期、年份和运动类型,并延时执行刷新任务
     *
     * @param note
     */
    private void handleSportData(INotification note) {
        if (note.getObj() != null) {
            HashMap<String, Object> map = (HashMap<String, Object>) note
                    .getObj();
            dateType = (String) map.get("key");
            dateValue = (String) map.get("data_value");
            year = (String) map.get("YEAR");

            // The measure is replaced only when the notification carries one. dateType, dateValue
            // and year are replaced even when their entries are null.
            if (map.get("sport_type") != null) {
                sportType = ((String) map.get("sport_type"))
                        .toString();
            }
            Handler mHandler = new Handler(Looper.getMainLooper());
            SportMonthRefreshTask task = new SportMonthRefreshTask(
                    this);
            mHandler.postDelayed(task, 500L);
        }
    }

    /**
     * Draws placeholder bars of height 1 for a one-based month, one per day, before real data
     * arrives.
     */
    void showMonthBars(int month) {

        long time = System.currentTimeMillis();
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(time);
        int y = Integer.parseInt(year);
        ca.set(y,
                month - 1, 1);
        // The month is passed zero-based: month 2 calls getDaysOfMonth with 1. For the current
        // month of the current year, the count is cut to today's day of month.
        int maxDay = DateUtil.getDaysOfMonth(y, month - 1);

        if (isCurrentMonth(month)) {
            ca.setTimeInMillis(System.currentTimeMillis());
            int day = ca.get(Calendar.DAY_OF_MONTH);
            maxDay = day;
        }
        // A count of -1 skips drawing; any other count becomes the array size.
        if (maxDay != -1) {
            Session mSession = ZeronerMyApplication.getInstance().getSession();
            barItems = new SportBarChartItemBean[maxDay];

            for (int i = 0; i < maxDay; i++) {
                SportBarChartItemBean barBean = new SportBarChartItemBean(
                        "" + (i < 9 ? "0" + (i + 1) : (i + 1)), 1.0F);
                barItems[i] = barBean;
            }
            // Placeholders use the step target as goal, whatever the measure.
            chartView.setItems(barItems,
                    mSession.getTargetSteps(), false);
            chartView.setOnItemSelectListener(new SportMonthDaySelectListener(this, y));
        }
    }

    /**
     * Expects x_point as the one-based month, y_point[0] as the text of a JSON array with one
     * value per day, and sport_type as a SportType. A missing entry, a bad number, a JSON error or
     * an array shorter than the day count throws. The exception is caught and printed, which
     * leaves the previous bars.
     */
    private void handleTopSportData(INotification note) {
        try {
            if (note.getObj() != null && note.getObj() instanceof HashMap) {
                HashMap<String, Object> map = (HashMap<String, Object>) note
                        .getObj();

                String x_point = map.get("x_point").toString();
                String[] y_point = (String[]) map.get("y_point");
                SportType sportType = (SportType) map.get("sport_type");

                Session session = ZeronerMyApplication.getInstance().getSession();
                JSONArray jsonArray = new JSONArray(
                        y_point[0].toString());

                Calendar.getInstance();

                // Bars are rebuilt only while the period is a month; any other type leaves the
                // chart unchanged.
                if (dateType.equals("TAG_DATE_MONTH")) {
                    int maxDay = DateUtil.getDaysOfMonth(Integer.parseInt(year),
                            Integer.parseInt(x_point) - 1);
                    if (isCurrentMonth(Integer.parseInt(x_point))) {
                        maxDay = getCurrentDay();
                    }
                    barItems = new SportBarChartItemBean[maxDay];

                    for (int i = 0; i < maxDay; i++) {
                        // Each element passes through String.valueOf before parsing, so both JSON
                        // numbers and numeric strings work.
                        SportBarChartItemBean barBean = new SportBarChartItemBean(
                                "" + (i < 9 ? "0" + (i + 1) : (i + 1)),
                                Float.parseFloat(String.valueOf(jsonArray.get(i))));
                        barItems[i] = barBean;
                    }

                    // Steps use the session's step target with the chart flag set to true; every
                    // other measure uses getGoalForType with the flag false.
                    if (sportType == SportType.SPORT_STEPS) {
                        int goal = session.getTargetSteps();
                        chartView.setItems(barItems,
                                goal, true);

                    } else {
                        int goal = getGoalForType(sportType);
                        // A goal of zero, e.g. distance with a step target under 2000, is raised
                        // to 1 before it reaches the chart.
                        if (goal == 0) {
                            goal = 1;
                        }
                        chartView.setItems(barItems,
                                goal, false);

                    }
                    chartView.invalidate();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 判断给定月份是否为当前月份(且所选年份为当前年份)
     */
    public boolean isCurrentMonth(int month) {
        // Returns true only when month matches the clock's month, counted from 1, and the stored
        // year string parses to the clock's year.
        Calendar c = Calendar.getInstance();
        long currentTime = System.currentTimeMillis();
        c.setTimeInMillis(currentTime);
        int currentMonth = c.get(Calendar.MONTH) + 1;
        int currentYear = c.get(Calendar.YEAR);

        if (month == currentMonth && Integer.parseInt(year) == currentYear) {

            return true;
        }
        return false;

    }

    public int getCurrentDay() {
        Calendar c = Calendar.getInstance();
        long currentTime = System.currentTimeMillis();
        c.setTimeInMillis(currentTime);
        return c.get(Calendar.DAY_OF_MONTH);

    }

    @Override
    public void handNotification(INotification note) {
        if ("RES_GET_TOP_SPORT_OR_SLEEP_DATA".equals(note.getName())) {
            handleTopSportData(note);
        } else if ("RES_PROJECT_PUBLIC".equals(note.getName())) {
            switch (note.getType()) {
                // Both types share one handler, which reads the same map entries.
                case 1048637: {
                    handleSportData(note);
                    break;
                }
                case 1048642: {
                    handleSportData(note);
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Saved state restores the tag, type, value and measure. A fresh fragment reads tag and
        // type from its arguments, and its measure stays steps.
        if (savedInstanceState != null) {
            tag = savedInstanceState.getString("key");
            dateType = savedInstanceState.getString("dateType");
            dateValue = savedInstanceState.getString("dateValue");
            sportType = savedInstanceState.getString("sportType");

        } else {
            tag = getArguments().getString("key");
            dateType = (String) getArguments().getSerializable("dateType");
            if ("TAG_DATE_MONTH".equals(dateType)) {
                dateValue = getArguments().getString("tempWeek");
            }
        }
        Calendar mCurDate = Calendar.getInstance();
        mCurDate.setTimeInMillis(System.currentTimeMillis());
        // Whatever value was restored or read, dateValue is replaced with the current month,
        // one-based, so the fragment always opens on this month.
        dateValue = (mCurDate.get(Calendar.MONTH) + 1) + "";
        // The query goes out before the placeholder bars are drawn; the real bars replace them
        // when the reply is handled.
        buildSportQueryMap(dateType, dateValue, parseSportType(sportType));
        showMonthBars(mCurDate.get(Calendar.MONTH) + 1);
    }

    @Override
    public String[] listNotificationInterests() {
        return new String[]{"RES_GET_TOP_SPORT_OR_SLEEP_DATA",
                "RES_PROJECT_PUBLIC"};
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys match those read back in initView.
        outState.putString("key", tag);
        outState.putString("dateType", dateType);
        outState.putString("dateValue", dateValue);
        outState.putString("sportType", sportType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void registNotifications() {
        // Registers the command that serves buildSportQueryMap; removeNotifications drops it by
        // the same name.
        registNotification("CMD_GET_TOP_SPORT_OR_SLEEP_DATA", new TopSportOrSleepCmd());

    }

    @Override
    public void removeNotifications() {
        removeNotification("CMD_GET_TOP_SPORT_OR_SLEEP_DATA");
    }
}
