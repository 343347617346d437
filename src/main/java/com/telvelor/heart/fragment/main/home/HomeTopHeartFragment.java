/*
 * Draws one day's per-minute heart rate from HeartRateHourDao for the session's user and device.
 * initView takes the day from the saved state or the arguments and draws it with force set. Later
 * redraws come from tasks posted 500 ms after a notification. The last list drawn is kept in
 * shown, so an unchanged list is not drawn again. Exactly one of the chart and the no-data chart
 * is visible after a draw.
 */
package com.telvelor.heart.fragment.main.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.telvelor.heart.R;
import com.telvelor.heart.activity.common.IWOWNBaseFragment;
import com.telvelor.heart.db.HeartRateHourDao;
import com.telvelor.heart.model.Session;
import com.telvelor.heart.ui.HeartChart;
import com.telvelor.heart.ui.HeartChartNoData;
import com.telvelor.heart.util.StringUtils;
import com.telvelor.heart.util.ZeronerMyApplication;

import java.util.HashMap;
import java.util.List;

import org.belveto.framework.controller.util.interf.ELayout;
import org.belveto.framework.controller.util.interf.EWidget;
import org.belveto.framework.model.controlMode.interf.INotification;

/**
 * The home's heart-rate chart of a day ("tempDate"), or the no-data chart; it follows new heart
 * rate of that day (1048636) and a day picked elsewhere (1048641).
 */
@ELayout(Layout = R.layout.fragment_home_top_heart)
public class HomeTopHeartFragment extends IWOWNBaseFragment {

    @EWidget(id = R.id.heartChart)
    HeartChart heartChart;
    @EWidget(id = R.id.heartChartNoData)
    HeartChartNoData noDataChart;
    String dateType = "TAG_DATE_DAY";
    /**
     * This is the day shown. It is parsed to a long for the query and saved and restored under
     * tempDate.
     */
    String dateValue = "";
    String tag = "TAG_BOTTOM_HEART";
    /**
     * Holds the last list drawn. It is null until the first load, and equals(null) is false, so
     * the first call always draws.
     */
    private List<Integer> shown;

    /** Draws the day's heart rate; unless forced, only when it differs from what is shown. */
    void loadHeartData(String dateType, String dateValue, String tag, boolean force) {
        Session session = ZeronerMyApplication.getInstance().getSession();
        List<Integer> minutes = HeartRateHourDao.getInstance().getDayMinutes(StringUtils.parseLong(dateValue, 0L),
                String.valueOf(session.getUid()), session.getBluetoothDeviceId());
        // List.equals compares element by element, so a reload that finds identical values returns
        // without touching the views.
        if (!force && minutes.equals(shown)) {
            return;
        }
        shown = minutes;
        // empty starts true, so both an empty list and a list of only zeros count as no data.
        boolean empty = true;
        for (int value : minutes) {
            empty &= value == 0;
        }
        heartChart.setVisibility(empty ? View.GONE : View.VISIBLE);
        noDataChart.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (!empty) {
            // Data is handed to the chart only when there is something to draw.
            heartChart.setData(minutes);
        }
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        Bundle state = savedInstanceState != null ? savedInstanceState : getArguments();
        dateValue = state.getString("tempDate");
        // force makes the first draw happen even if shown already matches the list read.
        loadHeartData(dateType, dateValue, tag, true);
    }

    @Override
    public String[] listNotificationInterests() {
        return new String[]{"RES_PROJECT_PUBLIC"};
    }

    @Override
    public void handNotification(INotification note) {
        Handler handler = new Handler(Looper.getMainLooper());
        // Only heart rate stored for the day on screen triggers a refresh. The note's object is
        // compared with dateValue as a string.
        if (note.getType() == 1048636 && dateValue.equals(String.valueOf(note.getObj()))) {
            handler.postDelayed(new HeartRefreshTask(this), 500L);
        } else if (note.getType() == 1048641 && note.getObj() instanceof HashMap) {
            // dateValue is set at once, and the task posted below runs 500 ms later.
            dateValue = String.valueOf(((HashMap<?, ?>) note.getObj()).get("data_value"));
            handler.postDelayed(new HeartRetryTask(this), 500L);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The day is saved under the key that initView reads back.
        outState.putString("tempDate", dateValue);
        super.onSaveInstanceState(outState);
    }
}
