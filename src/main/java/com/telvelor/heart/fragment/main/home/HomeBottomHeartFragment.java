/*
 * Builds the heart-rate history from HeartRateHourDao for the session's user and device. For each
 * stored date it reads that day's minute values, folds the positive ones into a sum, count,
 * minimum and maximum, and passes one record per day with readings to HeartHistoryAdapter.
 * initView sets up the empty view and the info button before the first load. handNotification runs
 * the same load again and replaces the adapter. The info button shows an HTML string in a web view
 * inside a dialog that its off button closes.
 */
package com.telvelor.heart.fragment.main.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.telvelor.heart.R;
import com.telvelor.heart.activity.common.IWOWNBaseFragment;
import com.telvelor.heart.adapter.HeartHistoryAdapter;
import com.telvelor.heart.db.HeartRateHourDao;
import com.telvelor.heart.model.HeartRecord;
import com.telvelor.heart.model.Session;
import com.telvelor.heart.util.DateUtil;
import com.telvelor.heart.util.ZeronerMyApplication;

import java.util.ArrayList;
import java.util.List;

import org.belveto.framework.controller.util.interf.ELayout;
import org.belveto.framework.controller.util.interf.EWidget;
import org.belveto.framework.model.controlMode.interf.INotification;

/**
 * The home's heart-rate history: a row a day, newest first, with its average, lowest and highest
 * rate and its curve; refreshed when heart rate is stored (1048636). The info button explains
 * the figures.
 */
@ELayout(Layout = R.layout.fragment_home_bottom_heart)
public class HomeBottomHeartFragment extends IWOWNBaseFragment implements View.OnClickListener {

    @EWidget(id = R.id.heartHistory)
    ListView historyView;
    @EWidget(id = R.id.heartInfo)
    View infoButton;

    /**
     * A value of 0 or below counts as no reading and is left out of every figure. For example, the
     * minutes 0, 60, 80 give sum 140 and count 2, so the average is 70 by integer division, the
     * low is 60 and the high is 80.
     */
    void loadHistory() {
        Session session = ZeronerMyApplication.getInstance().getSession();
        String uid = String.valueOf(session.getUid());
        List<HeartRecord> records = new ArrayList<HeartRecord>();
        // The same uid and bluetooth device id scope both the date query and each day's minute
        // query.
        for (long date : HeartRateHourDao.getInstance().getDates(uid, session.getBluetoothDeviceId())) {
            List<Integer> minutes = HeartRateHourDao.getInstance().getDayMinutes(date, uid, session.getBluetoothDeviceId());
            int sum = 0, count = 0, low = Integer.MAX_VALUE, high = 0;
            for (int value : minutes) {
                if (value > 0) {
                    sum += value;
                    count++;
                    low = Math.min(low, value);
                    high = Math.max(high, value);
                }
            }
            // This check keeps sum / count from dividing by zero, and keeps a day with no reading
            // from getting a row with a low of Integer.MAX_VALUE.
            if (count > 0) {
                // The date is parsed from its decimal string twice: once for the record, and once,
                // through getTime, for the yyyy.MM.dd label that heart_day_info formats with the
                // average, low and high.
                records.add(new HeartRecord(DateUtil.parseDate(String.valueOf(date)),
                        getString(R.string.heart_day_info, DateUtil.format(DateUtil.parseDate(String.valueOf(date)).getTime(), "yyyy.MM.dd"),
                                sum / count, low, high), minutes));
            }
        }
        // Every load builds a new adapter, so the old list is replaced wholesale rather than
        // updated.
        historyView.setAdapter(new HeartHistoryAdapter(records, getActivity()));
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // The empty view appears whenever the adapter holds no records, for example when no day
        // had a positive reading.
        historyView.setEmptyView(view.findViewById(R.id.heartNoData));
        infoButton.setOnClickListener(this);
        loadHistory();
    }

    @Override
    public void onClick(View v) {
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_sleep_info, null);
        ((WebView) layout.findViewById(R.id.info_web)).loadData(getString(R.string.heart_info), "text/html", "utf-8");
        Dialog dialog = new AlertDialog.Builder(getActivity()).setView(layout).create();
        // The listener is given the dialog so that the close button in the inflated layout can end
        // it.
        layout.findViewById(R.id.btn_off).setOnClickListener(new HeartDialogDismissListener(this, dialog));
        showDialog(dialog);
    }

    @Override
    public String[] listNotificationInterests() {
        // The fragment subscribes to the shared channel, and handNotification then picks out the
        // types it acts on.
        return new String[]{"RES_PROJECT_PUBLIC"};
    }

    @Override
    public void handNotification(INotification note) {
        // Other types are ignored. On this type the whole history reloads, whichever day the
        // stored heart rate belongs to.
        if (note.getType() == 1048636) {
            loadHistory();
        }
    }
}
