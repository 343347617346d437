package com.telvelor.heart.command;

import com.telvelor.heart.db.DailyStatsDao;
import com.telvelor.heart.model.TbV3SleepModel;
import com.telvelor.heart.util.SharedPrefs;
import com.telvelor.heart.util.StringUtils;
import com.telvelor.heart.util.ZeronerMyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.belveto.framework.model.controlMode.imp.ComplexCmd;
import org.belveto.framework.model.controlMode.imp.Notification;
import org.belveto.framework.model.controlMode.interf.INotification;

/**
 * The night before a day ("data_value", yyyyMMdd), off the caller's thread, answered with
 * RES_GET_SLEEP_STATUS to the sender: DEEPLIGHT, DURING_DEEP_SLEEP_TIME and
 * DURING_LIGHT_SLEEP_TIME in minutes, START_TIME and END_TIME in minutes of the day, POINT the
 * score (sleep against the sleep goal, in percent) and y_point the segments in order, each its
 * "type" and "offset", the minutes from START_TIME to its end.
 */
public class SleepStatusHandler extends ComplexCmd implements ComplexCmd.OnRunInNewThread<HashMap<String, Object>> {
    /** Sleep goal in minutes when none is set. */
    static final int DEFAULT_TARGET = 480;
    private INotification notification;

    @Override
    public void excute(INotification notification) {
        // The notification is kept for its mediator name in handleCompleted.
        this.notification = notification;
        doRunNewThread(notification.getObj(), this);
    }

    @Override
    public void handleCompleted(Object completedResult) {
        addComplexResult(new Notification("RES_GET_SLEEP_STATUS", notification.getMediatorName(), completedResult));
    }

    @Override
    public HashMap<String, Object> run(Object obj) {
        // A missing or unparsable data_value becomes 0.
        long date = StringUtils.parseLong(String.valueOf(((HashMap<?, ?>) obj).get("data_value")), 0L);
        // Without segments every value stays 0 and y_point is empty.
        int deep = 0, light = 0, start = 0, end = 0;
        List<HashMap<String, Integer>> segments = new ArrayList<HashMap<String, Integer>>();
        for (TbV3SleepModel model : DailyStatsDao.getInstance().night(date)) {
            // The first segment's start is the night's start; offsets are measured from it.
            if (segments.isEmpty()) {
                start = model.getStart_time();
            }
            // Wraps a segment across midnight. For example, 23:50 (1430) to 00:20 (20) gives 30.
            int minutes = (model.getEnd_time() - model.getStart_time() + 1440) % 1440;
            // Only types 3 and 4 count as sleep. Other types still appear in y_point.
            if (model.getSleep_type() == 3) {
                deep += minutes;
            } else if (model.getSleep_type() == 4) {
                light += minutes;
            }
            // Segments come in the order slept, so this ends as the last segment's end.
            end = model.getEnd_time();
            HashMap<String, Integer> segment = new HashMap<String, Integer>();
            segment.put("type", model.getSleep_type());
            // From 23:00 (1380) to a segment ending at 01:00 (60) gives 120.
            segment.put("offset", (end - start + 1440) % 1440);
            segments.add(segment);
        }
        int target = SharedPrefs.getInt(ZeronerMyApplication.getInstance(), "PARAM_SLEEP_TARGET", DEFAULT_TARGET);
        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put("DEEPLIGHT", deep + light);
        result.put("DURING_DEEP_SLEEP_TIME", deep);
        result.put("DURING_LIGHT_SLEEP_TIME", light);
        result.put("START_TIME", start);
        result.put("END_TIME", end);
        // Integer percent, truncated: 420 of 480 gives 87. A goal of 0 or below is divided as 1.
        result.put("POINT", (deep + light) * 100 / Math.max(target, 1));
        result.put("y_point", segments);
        return result;
    }
}
