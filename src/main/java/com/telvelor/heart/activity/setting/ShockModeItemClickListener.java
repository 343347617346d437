/*
 * Handles a tap on a shock mode row. It clears the activity's item list and passes the mode type
 * and tapped position to the activity's refresh method. For mode type 0 only, it sends a
 * notification. It then records the tapped position as the selected mode.
 */
package com.telvelor.heart.activity.setting;

import android.view.View;
import android.widget.AdapterView;

import org.belveto.framework.controller.control.imp.Facede;
import org.belveto.framework.model.controlMode.imp.Notification;

class ShockModeItemClickListener implements AdapterView.OnItemClickListener {
    final ShockModeSettingAct activity;

    ShockModeItemClickListener(ShockModeSettingAct shockModeSettingAct) {
        this.activity = shockModeSettingAct;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list is emptied before refreshModeItems is called with the tapped position.
        this.activity.shockItems.clear();
        ShockModeSettingAct.refreshModeItems(this.activity, this.activity.modeType, position);
        if (this.activity.modeType == 0) {
            // Only mode type 0 sends the tapped position in a CMD_PROJECT_PUBLIC notification.
            Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", "", 1048647, position));
        }
        this.activity.selectedMode = position;
    }
}
