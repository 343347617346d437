/*
 * Lists the stored sport groups, each row with a delete area on its right, and removes a group
 * from both the list and the database when that area is tapped. The add button opens AddActivity,
 * and the list is rebuilt on every resume so groups added there show on return.
 */
package com.telvelor.heart.activity.common;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvelor.heart.R;
import com.telvelor.heart.adapter.OnItemClickListener;
import com.telvelor.heart.adapter.SportGroupAdapter;
import com.telvelor.heart.manager.DayTargetManager;
import com.telvelor.heart.model.TbV3SportGroupModel;
import com.telvelor.heart.util.ZeronerMyApplication;

import java.util.List;

import org.belveto.framework.controller.util.interf.ELayout;
import org.belveto.framework.controller.util.interf.EWidget;
import org.belveto.framework.model.controlMode.interf.INotification;

/**
 * The sport targets: each row's right-hand area deletes it; the button below adds one.
 */
@ELayout(Layout = R.layout.activity_datapicker)
public class TargetSetting extends IWOWNBaseAct implements OnItemClickListener, View.OnClickListener {
    @EWidget(id = R.id.title)
    private TextView titleText;
    @EWidget(id = R.id.goBack)
    private ImageView backButton;
    @EWidget(id = R.id.listView)
    private ListView listView;
    @EWidget(id = R.id.btnSave)
    private Button addButton;

    /**
     * The same list object the adapter shows; deletions remove from it directly so rows and data
     * stay aligned.
     */
    private List<TbV3SportGroupModel> groups;
    private SportGroupAdapter adapter;

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        titleText.setText(R.string.target_setting);
        addButton.setText(R.string.add_target);
        addButton.setVisibility(View.VISIBLE);
        addButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in initView picks up targets added while this screen was
        // covered.
        groups = DayTargetManager.getInstance().getSportGroups();
        // The delete area is 80 dp converted to pixels, e.g. 160 px at density 2.0.
        int deleteWidth = (int) (80 * getResources().getDisplayMetrics().density);
        adapter = new SportGroupAdapter(groups, this, deleteWidth, this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onRightViewClick(View view, int pos) {
        // remove returns the removed model, which is the one deleted from the database; the list
        // changes before the adapter is told.
        ZeronerMyApplication.getInstance().getDb().delete(groups.remove(pos));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only the add button has this id; every other click, the back arrow here, closes the
        // screen.
        if (v.getId() == R.id.btnSave) {
            changeView(AddActivity.class);
        } else {
            finish();
        }
    }

    @Override
    public String[] listNotificationInterests() {
        return new String[0];
    }

    @Override
    public void handNotification(INotification notification) {
    }
}
