/*
 * Shows one day's sport totals from SportDataManager for the session's user and device, for the
 * date string held in currentDate. initView reads that date from the saved state or, on first
 * creation, from the arguments, and onSaveInstanceState writes it back under the same key. Each
 * notification on the shared channel posts one of three tasks to the main thread with a 500 ms
 * delay. Only the day-picked notification changes currentDate.
 */
package com.telvelor.heart.fragment.main.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.telvelor.heart.R;
import com.telvelor.heart.activity.common.IWOWNBaseFragment;
import com.telvelor.heart.db.SportDataManager;
import com.telvelor.heart.model.Session;
import com.telvelor.heart.model.TbV3SportTotalModel;
import com.telvelor.heart.util.DateUtil;
import com.telvelor.heart.util.StringUtils;
import com.telvelor.heart.util.ZeronerMyApplication;

import java.util.HashMap;

import org.belveto.framework.controller.util.interf.ELayout;
import org.belveto.framework.controller.util.interf.EWidget;
import org.belveto.framework.model.controlMode.interf.INotification;

/**
 * The home's sport summary of a day ("tempDate"): steps, distance and calories, or the no-data
 * tip. It follows new sport data of that day (1048625, 1048598) and a day picked elsewhere
 * (1048641).
 */
@ELayout(Layout = R.layout.fragment_home_bottom_sport)
public class HomeBottomSportFragment extends IWOWNBaseFragment {

    @EWidget(id = R.id.tvSteps)
    TextView stepsView;
    @EWidget(id = R.id.tvDistance)
    TextView distanceView;
    @EWidget(id = R.id.tvCalories)
    TextView caloriesView;
    @EWidget(id = R.id.tvSportNoData)
    TextView noDataView;
    /**
     * This starts empty, and initView replaces it before the first query.
     */
    String currentDate = "";

    void requestSportData(String date) {
        Session session = ZeronerMyApplication.getInstance().getSession();
        // The date string is turned into a long through StringUtils.parseLong, with 0L given as
        // its fallback.
        TbV3SportTotalModel total = SportDataManager.getInstance().findSportTotal(StringUtils.parseLong(date, 0L),
                String.valueOf(session.getUid()), session.getBluetoothDeviceId());
        // When no total is found, all three figures show 0 and the no-data text becomes visible.
        // Otherwise that text is hidden.
        stepsView.setText(String.valueOf(total == null ? 0 : (long) total.getSportSteps()));
        // The stored distance is divided by 1000 before it is formatted into home_distance.
        distanceView.setText(getString(R.string.home_distance, total == null ? 0 : total.getSportDistances() / 1000));
        caloriesView.setText(getString(R.string.home_calories, total == null ? 0 : total.getSportCalories()));
        noDataView.setVisibility(total == null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // The saved state takes priority over the arguments, so a day picked after creation
        // survives when the fragment is recreated.
        Bundle state = savedInstanceState != null ? savedInstanceState : getArguments();
        currentDate = state.getString("tempDate");
        requestSportData(currentDate);
    }

    @Override
    public String[] listNotificationInterests() {
        return new String[]{"RES_PROJECT_PUBLIC"};
    }

    @Override
    public void handNotification(INotification note) {
        // The handler runs on the main looper, so the delayed tasks can touch the views whichever
        // thread delivered the notification.
        Handler handler = new Handler(Looper.getMainLooper());
        // The first two branches compare against today's yyyyMMdd date, not currentDate. New data
        // for any other day is ignored, even when that day is the one on screen.
        String today = DateUtil.format(System.currentTimeMillis(), "yyyyMMdd");
        if (note.getType() == 1048625 && note.getObj() instanceof HashMap
                && today.equals(String.valueOf(((HashMap<?, ?>) note.getObj()).get("date")))) {
            handler.postDelayed(new SportRefreshTask(this), 500L);
        } else if (note.getType() == 1048598 && today.equals(String.valueOf(note.getObj()))) {
            handler.postDelayed(new SportRetryTask(this), 500L);
        } else if (note.getType() == 1048641 && note.getObj() instanceof HashMap) {
            // currentDate changes at once, and the reload task posted below reads it when it runs
            // 500 ms later.
            currentDate = String.valueOf(((HashMap<?, ?>) note.getObj()).get("data_value"));
            handler.postDelayed(new SportReloadTask(this), 500L);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The date is saved under the key that initView reads, so a recreated fragment shows the
        // same day.
        outState.putString("tempDate", currentDate);
        super.onSaveInstanceState(outState);
    }
}
