/*
 * Shows activity records as pages in a swipeable pager, loaded in chunks through a notification
 * round trip. requestActivityData sends CMD_GET_ACTIVITY_DATA with an offset and firstLoadId. The
 * RES_GET_ACTIVITY_DATA reply reaches handleActivityData, which sets the calorie total and
 * sport-type icons, appends rows to dataList or dataTotalList, toggles the empty-state view and
 * rebuilds the pager. StringUtils.isTotalMode decides which of the two lists drives the pager.
 * resetData starts again from offset 0 and runs from initView, onResume, pull-to-refresh and one
 * public notification, while onPageSelected asks for more rows near the end.
 */
package com.telvelor.heart.fragment.main;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvelor.heart.R;
import com.telvelor.heart.activity.common.AddGpsSportAct;
import com.telvelor.heart.activity.common.IWOWNBaseFragment;
import com.telvelor.heart.activity.common.TargetSetting;
import com.telvelor.heart.adapter.ActivityAdapter;
import com.telvelor.heart.adapter.ActivityViewPager;
import com.telvelor.heart.adapter.ScalePageTransformer;
import com.telvelor.heart.command.ActivityDataCommand;
import com.telvelor.heart.model.SportItem;
import com.telvelor.heart.model.TbV3SportModel;
import com.telvelor.heart.model.TbV3SportTotalModel;
import com.telvelor.heart.ui.CircleRefreshCallback;
import com.telvelor.heart.ui.CircleRefreshLayout;
import com.telvelor.heart.util.DateUtil;
import com.telvelor.heart.util.SportNewType;
import com.telvelor.heart.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.belveto.framework.controller.util.interf.ELayout;
import org.belveto.framework.controller.util.interf.EWidget;
import org.belveto.framework.model.controlMode.imp.Notification;
import org.belveto.framework.model.controlMode.interf.INotification;

/**
 * 活动Fragment
 */

@ELayout(Layout = R.layout.fragment_activity)
public class ActivityFragment extends IWOWNBaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener
        , CircleRefreshCallback {

    @EWidget(id = R.id.refresh_layout)
    CircleRefreshLayout refreshLayout;
    @EWidget(id = R.id.btnAdd)
    private Button addButton;
    @EWidget(id = R.id.total_Calorie)
    private TextView totalCalorieText;   //卡路里
    @EWidget(id = R.id.page_container)
    private RelativeLayout pageContainer;
    @EWidget(id = R.id.viewpager)
    ActivityViewPager viewPager;
    private ActivityAdapter adapter;
    @EWidget(id = R.id.img1)
    private ImageView img1View;

    @EWidget(id = R.id.img2)
    private ImageView img2View;

    @EWidget(id = R.id.img3)
    private ImageView img3View;

    @EWidget(id = R.id.img4)
    private ImageView img4View;

    @EWidget(id = R.id.img5)
    private ImageView img5View;

    @EWidget(id = R.id.iv_gps_sport)
    private ImageView gpsSportIcon;

    @EWidget(id = R.id.layout_null_activity)
    private RelativeLayout nullActivityLayout;

    /**
     * Null until initAdapter runs. Each reset swaps in new empty lists, which handleActivityData
     * then grows one reply at a time.
     */
    private ArrayList<TbV3SportModel> dataList = null;
    private ArrayList<TbV3SportTotalModel> dataTotalList = null;
    /**
     * Only ever set to 0; later page requests pass dataList.size() as the offset instead.
     */
    int offset = 0;
    private int currentPosition = 0;
    /**
     * Sent back with every request. Replies set it only when they carry a positive value, and a
     * reset clears it to 0.
     */
    private int firstLoadId = 0;
    /**
     * Filled in initView in the order img3, img2, img4, img1, img5, so the first sport type is
     * drawn in img3View.
     */
    private List<ImageView> sportTypeIcons = new ArrayList<>();
    /**
     * Locking on a string literal shares the monitor with any other code that locks the same
     * interned literal.
     */
    private final String dataListLock = "data_list_lock";

    /**
     * Schedules a refresh 500 ms later only when the payload is a HashMap whose "date" entry
     * equals today's date formatted as yyyyMMdd; replies for other days are ignored.
     */
    private void refreshIfToday(INotification notification) {
        if (notification.getObj() instanceof HashMap) {
            HashMap map = (HashMap) notification.getObj();
            String dateParam = DateUtil.format(System.currentTimeMillis(), "yyyyMMdd");

            if (map.get("date").toString().equals(dateParam)) {
                new Handler(Looper.getMainLooper()).postDelayed(new VisibleRefreshRunnable(this), 500);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void handleActivityData(INotification notification) {
        try {
            HashMap map = (HashMap) notification.getObj();
            // Rows are appended only when data_value equals the list's current size. Example: with
            // 10 rows loaded, a reply carrying 10 appends and the list reaches 20; a duplicate
            // reply also carrying 10 then finds 20 rows and is dropped.
            int rightSize = (Integer) map.get("data_value");

            if (map.containsKey("sportCalories")) {
                if (map.get("sportCalories") != null) {
                    double sportCal = (Double) map.get("sportCalories");
                    // The calorie value is truncated, not rounded: 123.9 shows as 123.
                    totalCalorieText.setText(getString(R.string.calerie, "" + (int) sportCal));

                }
            }

            if (map.containsKey("sportNewTypeArrayList")) {
                if (map.get("sportNewTypeArrayList") != null) {
                    ArrayList<SportItem> sportNewTypes =
                            (ArrayList<SportItem>) map.get("sportNewTypeArrayList");

                    // An empty or missing list leaves the previous reply's icons as they were.
                    // Otherwise all icons are hidden first, so icons from an earlier, longer list
                    // do not stay on screen.
                    if (sportNewTypes != null && sportNewTypes.size() != 0) {
                        for (int i = 0; i < sportTypeIcons.size(); i++) {
                            sportTypeIcons.get(i).setVisibility(View.INVISIBLE);
                        }
                        // Five icons show the first five types; any more are not shown.
                        for (int i = 0; i < sportNewTypes.size() && i < sportTypeIcons.size(); i++) {
                            SportItem item = sportNewTypes.get(i);
                            SportNewType type = item.getType();
                            sportTypeIcons.get(i).setVisibility(View.VISIBLE);
                            StringUtils.setImage(sportTypeIcons.get(i), type.getSportRes());
                            // Flagged items are only logged; their icon is drawn like any other.
                            if (item.isFlagged()) {
                                Log.d("beautiful", ": " + item.getType());
                            }
                        }
                    }

                }
            }
            if (map.get("firstLoadId") != null) {
                int tempFirstLoadId = (Integer) map.get("firstLoadId");
                // Zero or negative values keep the previous firstLoadId.
                if (tempFirstLoadId > 0) {
                    firstLoadId = tempFirstLoadId;
                }
            }
            if (map.get("dataList") != null) {
                ArrayList<TbV3SportModel> feedBackList = (ArrayList<TbV3SportModel>)
                        map.get("dataList");
                ArrayList<TbV3SportTotalModel> feedBackTotalList = (ArrayList<TbV3SportTotalModel>)
                        map.get("dataList");

                // Holding this lock means refreshPager never hands the lists to the adapter while
                // they are being appended.
                synchronized (dataListLock) {

                    if (rightSize == dataList.size()) {
                        dataList.addAll(feedBackList);
                    }
                    if (rightSize == dataTotalList.size()) {
                        dataTotalList.addAll(feedBackTotalList);
                    }


                }
                // The empty-state view follows the list for the current mode, and is updated only
                // when the reply includes a dataList entry.
                if (dataList.size() == 0 && !StringUtils.isTotalMode()) {
                    nullActivityLayout.setVisibility(View.VISIBLE);
                    nullActivityLayout.invalidate();

                } else if (dataTotalList.size() == 0 && StringUtils.isTotalMode()) {
                    nullActivityLayout.setVisibility(View.VISIBLE);
                    nullActivityLayout.invalidate();

                } else {
                    nullActivityLayout.setVisibility(View.GONE);
                    nullActivityLayout.invalidate();
                }
                // A reply with no rows leaves the pager unchanged.
                if (feedBackList.size() > 0 ||
                        feedBackTotalList.size() > 0) {
                    refreshPager();


                }
            }

        } catch (Exception e) {
            // Any bad cast or missing key, such as an absent data_value, ends up here; the finally
            // block still stops the refresh spinner on every reply.
            e.printStackTrace();
        } finally {
            refreshLayout.finishRefreshing();
        }

    }

    /**
     * ActivityDataCommand, registered under the same name, handles this request, and the answer
     * comes back as RES_GET_ACTIVITY_DATA.
     */
    final void requestActivityData(int offset) {
        try {
            HashMap map = new HashMap();
            map.put("offset", offset);
            map.put("firstLoadId", firstLoadId);
            INotification notification = new Notification("CMD_GET_ACTIVITY_DATA", mediatorName, map);
            this.sendNotification(notification);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    final void resetData() {
        // initAdapter must come first: it replaces both lists with empty ones, so the reply for
        // offset 0 passes the size check in handleActivityData.
        initAdapter();
        offset = 0;
        currentPosition = 0;
        firstLoadId = 0;
        requestActivityData(offset);
    }

    private void updateAddButton() {
        if (StringUtils.isTotalMode()) {
            addButton.setVisibility(View.GONE);

        } else {
            addButton.setVisibility(View.VISIBLE);
            addButton.setOnClickListener(this);
        }
    }

    private void openTargetSetting() {
        Intent intent = new Intent(getActivity(), TargetSetting.class);
        this.startActivity(intent);
    }

    private void refreshPager() {
        if (StringUtils.isTotalMode()) {
            // Setting the limit to the current mode's list size keeps every loaded page alive
            // offscreen.
            viewPager.setOffscreenPageLimit(dataTotalList.size());

        } else {
            viewPager.setOffscreenPageLimit(dataList.size());

        }

        synchronized (dataListLock) {
            adapter.setData(dataList, dataTotalList);

        }
        // Only done while the first page is selected, so a user who has swiped ahead keeps their
        // position when more pages arrive.
        if (currentPosition == 0 && (dataList.size() > 0 || dataTotalList.size() > 0)) {
            viewPager.setCurrentItem(1);
            viewPager.setCurrentItem(0);
            viewPager.invalidate();
        }


    }

    private void initAdapter() {
        // Creates a fresh adapter and fresh lists, dropping everything loaded so far.
        adapter = new ActivityAdapter(getActivity());
        viewPager.setAdapter(adapter);
        dataList = new ArrayList<>();
        dataTotalList = new ArrayList<>();
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        Log.d("8888", "onPageSelected: " + position);
        Log.d("8888", "mDataList size: " + dataList.size());

        // Load the next page when nearing the end of the list
        if (dataList.size() >= 10) {
            // Example: with 10 rows, selecting position 8 gives 8 + 2 = 10, so the next chunk is
            // requested at offset 10; positions 0 to 7 request nothing. Only dataList's size is
            // checked. Selecting pages near the end again can resend the same offset, and the size
            // check in handleActivityData drops the duplicate reply.
            if (currentPosition + 2 >= dataList.size()) {
                requestActivityData(dataList.size());
            }
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onRefreshComplete() {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onRefresh() {
        // Reloads from the first page; the reply closes the spinner.
        resetData();
    }

    @Override
    public void handNotification(INotification notification) {
        if ("RES_GET_ACTIVITY_DATA".equals(notification.getName())) {
            handleActivityData(notification);
        } else if ("RES_PROJECT_PUBLIC".equals(notification.getName())) {
            switch (notification.getType()) {
                // Rebuilds the pager, reloads from offset 0 and re-reads the mode to show or hide
                // the add button.
                case 1048599:
                    adapter = new ActivityAdapter(this.getActivity());
                    viewPager.setAdapter(adapter);
                    resetData();
                    updateAddButton();
                    break;
                case 1048625:
                    refreshIfToday(notification);
                    break;
                default:
                    break;
            }
        }
    }


    /***************************** [ Z.CONTROLLER ] *****************************/

    @Override
    public void registNotifications() {
        // Binds the request name to ActivityDataCommand so notifications from requestActivityData
        // reach it; removeNotifications undoes the binding.
        this.registNotification("CMD_GET_ACTIVITY_DATA", new ActivityDataCommand());
    }

    @Override
    public void removeNotifications() {
        this.removeNotification("CMD_GET_ACTIVITY_DATA");
    }


    @Override
    public void initView(View mainView, Bundle savedInstanceState) {
        sportTypeIcons.add(img3View);
        sportTypeIcons.add(img2View);
        sportTypeIcons.add(img4View);
        sportTypeIcons.add(img1View);
        sportTypeIcons.add(img5View);

        updateAddButton();

        refreshLayout.setOnRefreshListener(this);

        refreshLayout.setOnClickListener(this);
        gpsSportIcon.setOnClickListener(this);

        // Both views are rotated from 0 to 180 degrees over 1 ms, so each shows turned half a turn
        // almost at once.
        ObjectAnimator pageAnimator = ObjectAnimator.ofFloat(pageContainer,
                "rotation", 0f, 180f);
        pageAnimator.setDuration(1);
        pageAnimator.start();

        ObjectAnimator nullLayoutAnimator =
                ObjectAnimator.ofFloat(nullActivityLayout,
                        "rotation", 0f, 180f);
        nullLayoutAnimator.setDuration(1);
        nullLayoutAnimator.start();

        viewPager.setPageTransformer(true, new ScalePageTransformer());
        pageContainer.setOnTouchListener(new ActivityTouchListener(this));


        viewPager.setOnPageChangeListener(this);
        initAdapter();
        // Sends the first request only after the pager, page listener and adapter are set up.
        resetData();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Each time the fragment becomes visible, DelayedStartRunnable runs on the main thread
            // 500 ms later.
            new Handler(Looper.getMainLooper()).postDelayed(new DelayedStartRunnable(this), 500);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume drops the loaded rows and reloads from the first chunk.
        resetData();
    }

    @Override
    public String[] listNotificationInterests() {
        return new String[]{
                "RES_GET_ACTIVITY_DATA",
                "RES_PROJECT_PUBLIC"};
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_gps_sport:
                Intent intent = new Intent(getActivity(),
                        AddGpsSportAct.class);
                startActivity(intent);
                break;
            case R.id.btnAdd:
                openTargetSetting();
                break;
            default:
                break;
        }
    }
}
