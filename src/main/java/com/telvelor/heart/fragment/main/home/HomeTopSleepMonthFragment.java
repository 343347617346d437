/*
 * Shows one month of sleep as five summary figures (from the DEEPLIGHT, START_TIME, END_TIME, LONG
 * and SHORT entries), each split into hours and minutes, plus a bar chart with one bar per day. A
 * public notification carrying a selected value stores it in dayValue and posts
 * SleepMonthReloadTask. Requests go out as CMD_GET_TOP_SPORT_OR_SLEEP_DATA to the command
 * registered in registNotifications. Replies arrive as RES_GET_TOP_SPORT_OR_SLEEP_DATA and are
 * drawn by handleTopData and updateChart. The host activity must be SleepStatusAct, because the
 * selected year is read from it by cast. The info icon opens a dialog whose local HTML page pulls
 * its text through a JavaScript bridge.
 */
package com.telvelor.heart.fragment.main.home;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvelor.heart.R;
import com.telvelor.heart.activity.common.DetailSportAct;
import com.telvelor.heart.activity.common.IWOWNBaseFragment;
import com.telvelor.heart.activity.common.SleepStatusAct;
import com.telvelor.heart.command.GetSleepDataCommand;
import com.telvelor.heart.ui.BarChartItemBean;
import com.telvelor.heart.ui.SleepBarChartView;
import com.telvelor.heart.util.DateUtil;
import com.telvelor.heart.util.StringUtils;

import java.util.Calendar;
import java.util.HashMap;

import org.belveto.framework.controller.util.interf.ELayout;
import org.belveto.framework.controller.util.interf.EWidget;
import org.belveto.framework.model.controlMode.imp.Notification;
import org.belveto.framework.model.controlMode.interf.INotification;

@ELayout(Layout = R.layout.fragment_home_top_month_sleep)
public class HomeTopSleepMonthFragment extends IWOWNBaseFragment implements
        View.OnClickListener {

    @EWidget(id = R.id.sleepAverage)
    TextView sleepAverageView;

    @EWidget(id = R.id.sleepToA)
    TextView sleepToView;

    @EWidget(id = R.id.sleepUpA)
    TextView sleepUpView;

    @EWidget(id = R.id.sleepLeast)
    TextView sleepLeastView;

    @EWidget(id = R.id.sleepMost)
    TextView sleepMostView;

    @EWidget(id = R.id.chart)
    SleepBarChartView chartView;

    @EWidget(id = R.id.img_info)
    private ImageView infoIcon;
    /**
     * Bars and their two-digit day labels, rebuilt by updateChart for each reply.
     */
    private BarChartItemBean[] chartItems;
    String dateType = "TAG_DATE_MONTH";
    String dayValue = "";
    String tag = DetailSportAct.sportTag;
    private String[] labels;
    /**
     * The last POINT array from a reply, handed straight to the chart.
     */
    private float[] points;
    /**
     * Starts empty and is replaced by the reply's y_point array in updateChart.
     */
    private float[] yValues = new float[0];


    /**
     * The year comes from the SleepStatusAct host rather than the clock, so queries follow the
     * year chosen there. No TAG entry is put in this map.
     */
    final void buildQueryMap(String tag_date_type, String value) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("key", tag_date_type);
        map.put("data_value", value);
        map.put("YEAR", ((SleepStatusAct) getActivity()).year);
        sendNotification(new Notification("CMD_GET_TOP_SPORT_OR_SLEEP_DATA",
                mediatorName, map));
    }

    private void handleTopData(INotification note) {
        if (note.getObj() != null && note.getObj() instanceof HashMap) {
            HashMap<String, Object> map = (HashMap<String, Object>) note
                    .getObj();

            // Each figure is read as a number, truncated to whole minutes and split into hours and
            // minutes: 445.8 becomes 445 and shows 7 and 25. A missing key shows 0 and 0.
            if (map.get("DEEPLIGHT") != null) {
                int time = (int) StringUtils.toDouble(map.get("DEEPLIGHT")
                        .toString(), 0.0);
                sleepAverageView.setText(getString(R.string.sleep_hour_2, StringUtils.formatNumber(time / 60), StringUtils
                        .formatNumber(time % 60)));
            } else {
                sleepAverageView.setText(getString(R.string.sleep_hour_2, StringUtils.formatNumber(0), StringUtils.formatNumber(0)));
            }
            if (map.get("START_TIME") != null) {
                int time = (int) StringUtils.toDouble(map.get("START_TIME").toString(), 0.0);
                sleepToView.setText(getString(R.string.sleep_hour_2, StringUtils.formatNumber(time / 60), StringUtils
                        .formatNumber(time % 60)));
            } else {
                sleepToView.setText(getString(R.string.sleep_hour_2, StringUtils.formatNumber(0), StringUtils.formatNumber(0)));
            }

            if (map.get("END_TIME") != null) {
                int time = (int) StringUtils.toDouble(map.get("END_TIME").toString(), 0.0);
                sleepUpView.setText(getString(R.string.sleep_hour_2, StringUtils.formatNumber(time / 60), StringUtils
                        .formatNumber(time % 60)));
            } else {
                sleepUpView.setText(getString(R.string.sleep_hour_2, StringUtils.formatNumber(0), StringUtils.formatNumber(0)));
            }

            if (map.get("LONG") != null) {
                int time = (int) StringUtils.toDouble(map.get("LONG").toString(), 0.0);
                sleepMostView.setText(getString(R.string.sleep_hour_2, StringUtils.formatNumber(time / 60), StringUtils
                        .formatNumber(time % 60)));
            } else {
                sleepMostView.setText(getString(R.string.sleep_hour_2, StringUtils.formatNumber(0), StringUtils.formatNumber(0)));
            }

            if (map.get("SHORT") != null) {
                int time = (int) StringUtils.toDouble(map.get("SHORT").toString(), 0.0);
                sleepLeastView.setText(getString(R.string.sleep_hour_2, StringUtils.formatNumber(time / 60), StringUtils
                        .formatNumber(time % 60)));

            } else {
                sleepLeastView.setText(getString(R.string.sleep_hour_2, StringUtils.formatNumber(0), StringUtils.formatNumber(0)));
            }

            // POINT and y_point must be float arrays; any other type throws on the cast, and
            // nothing here catches it.
            if (map.get("POINT") != null) {
                points = (float[]) map.get("POINT");
                chartView.setPoints(points);
            }
            if (map.get("y_point") != null) {

                float[] y_point = (float[]) map.get("y_point");
                updateChart(y_point);
            }
        }
    }

    /**
     * Builds one bar per day of the selected month. dayValue is parsed as the month number, so it
     * must already hold one; it starts empty and is set only by handleDaySelection.
     */
    private void updateChart(float[] y_point) {
        int numDay = Integer.parseInt(dayValue);
        int year = ((SleepStatusAct) getActivity()).year;
        // A month other than the current one gets all its days, with the month passed zero-based:
        // month 2 calls getDaysOfMonth with 1. The current month of the current year stops at
        // today, so days not yet reached get no bar.
        if (!isCurrentMonth(numDay)) {
            numDay = DateUtil.getDaysOfMonth(year, numDay - 1);
        } else {
            Calendar ca = Calendar.getInstance();
            numDay = ca.get(Calendar.DAY_OF_MONTH);
        }
        // A count below one draws nothing and keeps the previous chart.
        if (numDay >= 1) {
            chartItems = new BarChartItemBean[numDay];
            labels = new String[numDay];
            // The loop reads yValues[i] for every day, so the reply array needs at least numDay
            // entries or the index goes out of range.
            yValues = y_point;
            for (int i = 0; i < numDay; i++) {
                // Labels are zero-padded to two digits: index 8 gives 09 and index 9 gives 10.
                if (i < 9) {

                    labels[i] = "0" + String.valueOf(i + 1);
                } else {
                    labels[i] = String.valueOf(i + 1);

                }

                chartItems[i] = new BarChartItemBean(labels[i],
                        yValues[i]);
            }
            if (chartView != null) {
                chartView.setCurrentTime(0);
                chartView.setItems(chartItems, 10);
                // A new select listener is attached on each rebuild, so it carries the year used
                // for this data.
                chartView
                        .setOnItemSelectListener(new SleepMonthDaySelectListener(
                                this, year));
                chartView.setLeftMoving(20000.0F);
                chartView.invalidate();
            }

        }
    }

    /**
     * Only values of at most two characters are kept, such as 3 or 12; a longer value is ignored.
     * data_value must be present, because its length is read without a null check. The reload is
     * posted only when the notification's key equals dateType; otherwise dayValue changes without
     * a redraw.
     */
    private void handleDaySelection(INotification note) {

        if (note.getObj() != null) {
            HashMap<String, Object> map = (HashMap<String, Object>) note
                    .getObj();
            String day = (String) map.get("data_value");
            if (day.length() <= 2) {
                dayValue = day;
                if (dateType.equals(map.get("key"))) {

                    Handler mHandler = new Handler(Looper.getMainLooper());
                    SleepMonthReloadTask task = new SleepMonthReloadTask(
                            this);
                    mHandler.postDelayed(task, 1L);

                }
            }
        }

    }

    /**
     * 判断给定月份是否为当前月份(且所选年份为当前年份)
     */
    public boolean isCurrentMonth(int month) {
        // month is one-based and is compared to Calendar.MONTH plus one. Both it and the host's
        // year must match the clock, so the same month of last year returns false.
        Calendar c = Calendar.getInstance();
        long currentTime = System.currentTimeMillis();
        c.setTimeInMillis(currentTime);
        int currentMonth = c.get(Calendar.MONTH) + 1;
        int year = c.get(Calendar.YEAR);
        if (month == currentMonth && ((SleepStatusAct) getActivity()).year == year) {

            return true;
        }
        return false;

    }

    /**
     * Inflates the info layout, shows it in an AlertDialog with the background blurred, and loads
     * a bundled HTML page into its web view.
     */
    public void showInfoDialog() {

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(
                R.layout.fragment_sleep_info, null);

        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        // The custom layout is put into the window after show(), once the dialog has built its
        // window content.
        dialog.getWindow().setContentView(relativeLayout);
        ImageButton off = (ImageButton) relativeLayout
                .findViewById(R.id.btn_off);
        WebView infoWeb = (WebView) relativeLayout.findViewById(R.id.info_web);
        WebSettings webSettings = infoWeb.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        // JavaScript is enabled so the page can call the bridge added below under the name djsi.
        // The web view is made fully transparent so the dialog's layout shows through.
        webSettings.setJavaScriptEnabled(true);
        infoWeb.setBackgroundColor(Color.argb(0, 0, 0, 0));

        infoWeb.addJavascriptInterface(new DemoJavaScriptInterface(this), "djsi");
        infoWeb.loadUrl("file:///android_asset/html/sleep_detail_information.html");
        infoWeb.setWebChromeClient(new WebChromeClient());
        // The close button's listener is given the dialog it belongs to.
        off.setOnClickListener(new SleepMonthDismissListener(this,
                dialog));

    }

    @Override
    public void handNotification(INotification note) {
        if ("RES_GET_TOP_SPORT_OR_SLEEP_DATA".equals(note.getName())) {
            handleTopData(note);
        } else if ("RES_PROJECT_PUBLIC".equals(note.getName())) {
            // Only one public notification type is handled; all others are ignored.
            switch (note.getType()) {

                case 1048648: {
                    handleDaySelection(note);
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Only the info icon is wired here; this method sends no query.
        infoIcon.setOnClickListener(this);
    }

    @Override
    public String[] listNotificationInterests() {
        return new String[]{"RES_GET_TOP_SPORT_OR_SLEEP_DATA", "RES_PROJECT_PUBLIC"};
    }

    @Override
    public void onClick(View view) {
        showInfoDialog();
    }

    @Override
    public void registNotifications() {
        registNotification("CMD_GET_TOP_SPORT_OR_SLEEP_DATA", new GetSleepDataCommand());
    }

    @Override
    public void removeNotifications() {
        removeNotification("CMD_GET_TOP_SPORT_OR_SLEEP_DATA");
    }

    /**
     * Bridge exposed to the info page; it holds the fragment so it can look up localized strings.
     */
    static class DemoJavaScriptInterface {
        final HomeTopSleepMonthFragment fragment;

        DemoJavaScriptInterface(HomeTopSleepMonthFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Maps a key to a tip string: title, one, twe and three each have their own text, and any
         * other key returns the fourth tip. A null key throws on equals. Only methods marked with
         * this annotation are visible to the page.
         */
        @JavascriptInterface
        public String getdata(String str) {
            if (str.equals("title")) {
                return fragment.getResources().getString(R.string.sleep_detail_tip_title);
            } else if (str.equals("one")) {
                return fragment.getString(R.string.sleep_detail_tip_one);
            } else if (str.equals("twe")) {
                return fragment.getString(R.string.sleep_detail_tip_twe);
            } else if (str.equals("three")) {
                return fragment.getString(R.string.sleep_detail_tip_three);
            } else {
                return fragment.getString(R.string.sleep_detail_tip_four);
            }

        }


    }
}
