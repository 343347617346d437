/*
 * Builds a list of thirty target amounts whose spacing depends on the kind passed in "numType",
 * shows it, and returns the tapped amount to the caller as an Integer extra "value" with
 * RESULT_OK. The back arrow closes without a result.
 */
package com.telvelor.heart.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvelor.heart.R;

import java.util.ArrayList;
import java.util.List;

import org.belveto.framework.controller.util.interf.ELayout;
import org.belveto.framework.controller.util.interf.EWidget;
import org.belveto.framework.model.controlMode.interf.INotification;

/**
 * Picks a target's amount (extra "numType"): steps, a count or minutes. The choice goes back as
 * the result's extra "value".
 */
@ELayout(Layout = R.layout.activity_datapicker)
public class SportTypeNumAct extends IWOWNBaseAct implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * The kinds of amount; only which of the three is passed decides the step between list
     * entries.
     */
    public enum SportNumType {
        SPORT_NUM_STEPS, SPORT_NUM_COUNT, SPORT_NUM_TIME
    }

    @EWidget(id = R.id.title)
    private TextView titleText;
    @EWidget(id = R.id.goBack)
    private ImageView backButton;
    @EWidget(id = R.id.listView)
    private ListView listView;

    SportNumType numType;
    /**
     * Filled once in initView; a list position is an index into it, so the rows must follow this
     * order.
     */
    final List<Integer> values = new ArrayList<Integer>();

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        numType = (SportNumType) getIntent().getSerializableExtra("numType");
        // Steps go by 1000 (1000 to 30000), counts by 10 (10 to 300) and anything else, including
        // a missing extra, by 5 (5 to 150 minutes).
        int step = numType == SportNumType.SPORT_NUM_STEPS ? 1000 : numType == SportNumType.SPORT_NUM_COUNT ? 10 : 5;
        for (int i = 1; i <= 30; i++) {
            values.add(i * step);
        }
        titleText.setText(R.string.target_amount);
        listView.setAdapter(new SportTypeNumAdapter(this));
        listView.setOnItemClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setResult(RESULT_OK, new Intent().putExtra("value", values.get(position)));
        finish();
    }

    @Override
    public void onClick(View v) {
        // Finishing without setResult leaves the caller with RESULT_CANCELED.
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
