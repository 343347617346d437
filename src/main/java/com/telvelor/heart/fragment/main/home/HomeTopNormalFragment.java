/*
 * Shows a sport or sleep chart in a web view for one selected period: a day, week, month or year.
 * The period is held in dateType and dateValue. initView fills them from saved state or fragment
 * arguments, and public notifications change them later. buildQueryMap turns them into a
 * CMD_GET_TOP_SPORT_OR_SLEEP_DATA request for the command registered in registNotifications, and
 * the answer comes back through handNotification as RES_GET_TOP_SPORT_OR_SLEEP_DATA. Neither
 * answers nor date changes are applied inside the handler; each is posted to the main looper as a
 * task that runs half a second later.
 */
package com.telvelor.heart.fragment.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.View;

import com.telvelor.heart.R;
import com.telvelor.heart.activity.common.DetailSportAct;
import com.telvelor.heart.activity.common.IWOWNBaseFragment;
import com.telvelor.heart.activity.common.SleepStatusAct;
import com.telvelor.heart.command.TopSportOrSleepCmd;
import com.telvelor.heart.ui.BraceletWebView;
import com.telvelor.heart.util.DateUtil;

import java.util.Calendar;
import java.util.HashMap;

import org.belveto.framework.controller.util.interf.ELayout;
import org.belveto.framework.controller.util.interf.EWidget;
import org.belveto.framework.model.controlMode.imp.Notification;
import org.belveto.framework.model.controlMode.interf.INotification;

@ELayout(Layout = R.layout.fragment_home_top_normal)
public class HomeTopNormalFragment extends IWOWNBaseFragment {

    @EWidget(id = R.id.webView)
    BraceletWebView webView;
    /**
     * Picks the sleep or sport detail screen in openDetail and is sent as TAG with each query. The
     * default holds only until initView replaces it from saved state or arguments.
     */
    private String tag = "TAG_BOTTOM_SPORT";
    /**
     * Current period type and value, shared by every query and by openDetail. Both are written to
     * the bundle in onSaveInstanceState and read back in initView.
     */
    String dateType = "TAG_DATE_DAY";
    String dateValue = "";

    /**
     * Called from initView, onHiddenChanged and onResume with the current dateType and dateValue,
     * so the map always reflects the latest selection. Asks for the chart of that period; a week
     * or month is one of this year (a week, of the year it is counted in).
     */
    final void buildQueryMap(final String tag_date_type, final String value) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("key", tag_date_type);
        map.put("data_value", value);
        map.put("TAG", tag);
        // A week is sent with Calendar's week-based year, which can differ from the calendar year
        // near New Year: a late-December day counted in week 1 gives the following year. Every
        // other period uses the current calendar year, not a year taken from dateValue.
        map.put("YEAR", String.valueOf("TAG_DATE_WEEK".equals(tag_date_type) ? Calendar.getInstance().getWeekYear() : DateUtil.getCurrentYear()));
        // The request is handled by the command registered under the same name in
        // registNotifications, and its reply reaches handNotification.
        sendNotification(new Notification("CMD_GET_TOP_SPORT_OR_SLEEP_DATA", mediatorName, map));
    }

    /**
     * Every key read below must be present with the right type. A missing value throws on toString
     * and a wrong type throws on the cast; both are caught and printed, which leaves the chart as
     * it was.
     */
    private void handleTopData(INotification note) {
        try {
            if (note.getObj() != null && note.getObj() instanceof HashMap) {
                HashMap<String, Object> map = (HashMap<String, Object>) note.getObj();

                BraceletWebView.WebViewDataType webviewDatatype = (BraceletWebView.WebViewDataType) map
                        .get("WEB_VIEW_DATA_TYPE");
                String x_point = map.get("x_point").toString();
                String[] y_point = (String[]) map.get("y_point");
                String name = map.get("NAME").toString();
                String danwei = map.get("DANWEI").toString();
                String houzui = map.get("HOUZUI").toString();
                Handler mHandler = new Handler(Looper.getMainLooper());
                NormalWebViewLoadTask task = new NormalWebViewLoadTask(
                        this, webviewDatatype,
                        x_point,
                        y_point,
                        name,
                        danwei,
                        houzui);
                // The load is deferred by 500 ms on the main looper, so it runs on the UI thread
                // after this handler returns; the task keeps a reference to this fragment.
                mHandler.postDelayed(task, 500L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 通知中的日期是今天时,延时执行刷新任务
     *
     * @param note
     */
    private void handleDateMapToday(INotification note) {
        if (note.getObj() instanceof HashMap) {
            HashMap<String, Object> map = (HashMap<String, Object>) note
                    .getObj();
            // Today's date as an eight-digit year-month-day string, so the map's date entry must
            // use the same format. That entry must also be present, since a missing one throws
            // here and is not caught.
            String date = DateUtil.format(System.currentTimeMillis(), "yyyyMMdd");
            if (map.get("date").toString().equals(date)) {
                Handler mHandler = new Handler(Looper.getMainLooper());
                NormalRefreshTask task = new NormalRefreshTask(
                        this);
                mHandler.postDelayed(task, 500L);

            }
        }

    }

    /**
     * 通知中的日期是今天时,延时执行重试任务
     */
    private void handleDateToday(INotification note) {
        String date = DateUtil.format(System.currentTimeMillis(), "yyyyMMdd");
        // Unlike handleDateMapToday, the notification object itself is the date string; a null
        // object throws here.
        if (note.getObj().toString().equals(date)) {
            Handler mHandler = new Handler(Looper.getMainLooper());
            NormalRetryTask retryTask = new NormalRetryTask(
                    this);
            mHandler.postDelayed(retryTask, 500L);
        }
    }

    /**
     * Only the period type changes: dateValue keeps its old value and no query is sent. The new
     * type is first used at the next onResume or onHiddenChanged.
     */
    private void setDateType(final INotification note) {

        if (note.getObj() != null) {
            dateType = note.getObj().toString();
        }
    }


    /**
     * 保存选中的日期类型和日期值,并延时重新加载
     *
     * @param note
     */
    private void handleDateSelection(INotification note) {
        // The object is cast to a map without a type check. Its key and data_value entries replace
        // the selection even when they are null.
        if (note.getObj() != null) {
            HashMap<String, Object> map = (HashMap<String, Object>) note
                    .getObj();
            dateType = (String) map.get("key");
            dateValue = (String) map.get("data_value");
            Handler mHandler = new Handler(Looper.getMainLooper());
            NormalReloadTask task = new NormalReloadTask(this);
            mHandler.postDelayed(task, 500L);
        }
    }

    @Override
    public void handNotification(INotification note) {

        // Dispatch goes first by notification name and then, for public notifications, by type;
        // any other type is ignored.
        if ("RES_GET_TOP_SPORT_OR_SLEEP_DATA".equals(note.getName())) {
            handleTopData(note);
        } else if ("RES_PROJECT_PUBLIC".equals(note.getName())) {
            switch (note.getType()) {
                case 1048625: {
                    handleDateMapToday(note);
                    break;
                }
                case 1048598: {
                    handleDateToday(note);
                    break;
                }
                case 1048634: {
                    setDateType(note);
                    break;
                }
                case 1048637: {
                    handleDateSelection(note);
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Saved state wins over the arguments, so a recreated fragment keeps the period last
        // selected rather than the one it was opened with.
        if (savedInstanceState != null) {
            tag = savedInstanceState.getString("key");

            dateType = savedInstanceState
                    .getString("dateType");
            dateValue = savedInstanceState.getString("dateValue");

        } else {
            // Arguments must be set when there is no saved state. The key used for dateValue
            // depends on the type, e.g. TAG_DATE_WEEK reads tempWeek; an unknown type leaves
            // dateValue empty.
            tag = getArguments().getString("key");
            dateType = (String) getArguments().getSerializable(
                    "dateType");
            if ("TAG_DATE_DAY".equals(dateType)) {
                dateValue = getArguments().getString("tempDate");
            } else if ("TAG_DATE_WEEK".equals(dateType)) {
                dateValue = getArguments().getString("tempWeek");

            } else if ("TAG_DATE_MONTH".equals(dateType)) {
                dateValue = getArguments().getString("tempMonth");

            } else if ("TAG_DATE_YEAR".equals(dateType)) {
                dateValue = getArguments().getString("tempYear");

            }

        }
        // The first query is sent as soon as the view is set up.
        buildQueryMap(dateType, dateValue);
        GestureDetector taps = new GestureDetector(getActivity(), new ChartTapListener(this));
        // Touches on the web view are fed to a GestureDetector whose listener is given this
        // fragment.
        webView.setOnTouchListener(new ChartTouchListener(taps));
    }

    /** A tap on a week's or a month's chart opens its detail, of sport or of sleep. */
    void openDetail() {
        if ("TAG_DATE_WEEK".equals(dateType) || "TAG_DATE_MONTH".equals(dateType)) {
            // The sleep screen opens only when tag equals TAG_BOTTOM_SLEEP; any other tag, null
            // included, opens the sport screen. Both screens get the current period.
            Intent intent = new Intent(getActivity(), "TAG_BOTTOM_SLEEP".equals(tag) ? SleepStatusAct.class : DetailSportAct.class);
            intent.putExtra("dateType", dateType);
            intent.putExtra("data_value", dateValue);
            startActivity(intent);
        }
    }

    @Override
    public String[] listNotificationInterests() {
        return new String[]{"RES_GET_TOP_SPORT_OR_SLEEP_DATA", "RES_PROJECT_PUBLIC"};

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Queries again when the fragment is shown, since notifications may have changed the
        // period while it was hidden.
        if (!hidden) {
            buildQueryMap(dateType, dateValue);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden fragments skip the query here and send it from onHiddenChanged once shown.
        if (isVisible()) {
            buildQueryMap(dateType, dateValue);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys match the ones initView reads back.
        outState.putString("key", tag);
        outState.putString("dateType", dateType);
        outState.putString("dateValue", dateValue);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void registNotifications() {
        // Registers the command that serves buildQueryMap; removeNotifications drops it under the
        // same name.
        registNotification("CMD_GET_TOP_SPORT_OR_SLEEP_DATA", new TopSportOrSleepCmd());

    }

    @Override
    public void removeNotifications() {
        removeNotification("CMD_GET_TOP_SPORT_OR_SLEEP_DATA");
    }
}
