/*
 * Builds a sport target from three inputs: a sport picked in the grid, an amount that
 * SportTypeNumAct returns as the "value" extra, and the repeat days ticked in boxes built from the
 * day array. Picking a sport clears the amount, so a stored amount always belongs to the current
 * sport. save packs the ticked days into a 7-bit mask and refuses if any input is missing. It then
 * writes a TbV3SportGroupModel for the session's user and bracelet, with a calorie goal estimated
 * from the amount.
 */
package com.telvelor.heart.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvelor.heart.R;
import com.telvelor.heart.adapter.SportTypeAdapter;
import com.telvelor.heart.model.Session;
import com.telvelor.heart.model.TbV3SportGroupModel;
import com.telvelor.heart.util.SportNewType;
import com.telvelor.heart.util.ZeronerMyApplication;

import java.util.Calendar;

import org.belveto.framework.controller.util.interf.ELayout;
import org.belveto.framework.controller.util.interf.EWidget;
import org.belveto.framework.model.controlMode.interf.INotification;

/**
 * Adds a sport target: the sport from the grid, its amount (SportTypeNumAct) and the days it
 * repeats. Today's day box is the target box: it can't be ticked once today holds 6 targets.
 */
@ELayout(Layout = R.layout.activity_add_target)
public class AddActivity extends IWOWNBaseAct implements AdapterView.OnItemClickListener, View.OnClickListener {
    @EWidget(id = R.id.goBack)
    private ImageView backButton;
    @EWidget(id = R.id.gridView)
    private GridView gridView;
    @EWidget(id = R.id.tvAmount)
    private TextView amountText;
    @EWidget(id = R.id.repeatDays)
    private LinearLayout repeatDays;
    @EWidget(id = R.id.btnSave)
    private View saveButton;

    /**
     * Today's box, which cannot be tapped itself; taps land on its wrapping FrameLayout row and go
     * to TargetCheckClickListener instead.
     */
    CheckBox targetCheckBox;
    /**
     * One box per dayArrays entry, index 0 Monday through 6 Sunday; save reads them in this order
     * to build the mask.
     */
    private final CheckBox[] dayBoxes = new CheckBox[7];
    private SportNewType sportType;
    /**
     * Zero means no amount is chosen yet, and save rejects it.
     */
    private int amount;

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        gridView.setAdapter(new SportTypeAdapter(this, SportNewType.values()));
        gridView.setOnItemClickListener(this);
        amountText.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // dayArrays starts on Monday; Calendar counts Sunday as 1.
        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // For example, Sunday is DAY_OF_WEEK 1, and (1 + 5) % 7 = 6 gives the last entry; Monday
        // is 2, and (2 + 5) % 7 = 0 gives the first.
        String[] days = getResources().getStringArray(R.array.dayArrays);
        for (int i = 0; i < days.length; i++) {
            dayBoxes[i] = new CheckBox(this);
            dayBoxes[i].setText(days[i]);
            if (i == today) {
                targetCheckBox = dayBoxes[i];
                targetCheckBox.setClickable(false);
                FrameLayout todayRow = new FrameLayout(this);
                todayRow.addView(targetCheckBox);
                todayRow.setOnClickListener(new TargetCheckClickListener(this));
                repeatDays.addView(todayRow);
            } else {
                repeatDays.addView(dayBoxes[i]);
            }
        }
    }

    /**
     * Walking counts steps and every other sport counts repetitions. This choice sets the picker's
     * mode, the amount's label and the calorie rule in save.
     */
    private SportTypeNumAct.SportNumType numType() {
        return sportType == SportNewType.SPORT_TYPE_WALKING ? SportTypeNumAct.SportNumType.SPORT_NUM_STEPS
                : SportTypeNumAct.SportNumType.SPORT_NUM_COUNT;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the same values() array the adapter was given, so the tapped cell and
        // the sport match.
        sportType = SportNewType.values()[position];
        // An amount picked for the previous sport may be in the wrong unit, so it is reset and its
        // label goes back to the prompt.
        amount = 0;
        amountText.setText(R.string.target_amount);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 0 is started here, so requestCode is not checked; a cancelled picker leaves
        // the amount as it was.
        if (resultCode == RESULT_OK && sportType != null) {
            amount = data.getIntExtra("value", 0);
            amountText.setText(numType() == SportTypeNumAct.SportNumType.SPORT_NUM_STEPS
                    ? amount + getString(R.string.day_steps) : String.valueOf(amount));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvAmount) {
            if (sportType != null) {
                // With no sport chosen there is no unit to ask for, so the tap does nothing.
                startActivityForResult(new Intent(this, SportTypeNumAct.class).putExtra("numType", numType()), 0);
            }
        } else if (v.getId() == R.id.btnSave) {
            save();
        } else {
            finish();
        }
    }

    /** Stores the target (bit 6 Monday ... bit 0 Sunday) with its estimated calories. */
    private void save() {
        int weekRepeat = 0;
        for (int i = 0; i < dayBoxes.length; i++) {
            if (dayBoxes[i].isChecked()) {
                // Monday (i = 0) sets bit 6, value 64, and Sunday (i = 6) sets bit 0, value 1;
                // Monday plus Wednesday gives 64 | 16 = 80.
                weekRepeat |= 1 << (6 - i);
            }
        }
        // Any missing input stops the save with a toast and keeps the screen open.
        if (sportType == null || amount == 0 || weekRepeat == 0) {
            showToast(R.string.target_incomplete);
            return;
        }
        Session session = ZeronerMyApplication.getInstance().getSession();
        TbV3SportGroupModel group = new TbV3SportGroupModel();
        group.setUid(String.valueOf(session.getUid()));
        group.setBluetoothDeviceId(session.getBluetoothDeviceId());
        group.setSportType(sportType.getSportValue());
        group.setWeekRepeat(weekRepeat);
        // The calorie goal uses integer division: 10000 steps give 10000 / 25 = 400, and 30
        // repetitions give 30 / 2 = 15.
        if (numType() == SportTypeNumAct.SportNumType.SPORT_NUM_STEPS) {
            group.setSportSteps(amount);
            group.setGoalCalorie(amount / 25);
        } else {
            group.setCount(amount);
            group.setGoalCalorie(amount / 2);
        }
        ZeronerMyApplication.getInstance().getDb().save(group);
        finish();
    }

    @Override
    public String[] listNotificationInterests() {
        return new String[0];
    }

    @Override
    public void handNotification(INotification notification) {
    }
}
