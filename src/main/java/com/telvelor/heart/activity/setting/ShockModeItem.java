/*
 * Holds one row of the shock mode list: the row's display name, whether its check mark is shown,
 * and the activity that owns it.
 */
package com.telvelor.heart.activity.setting;

public class ShockModeItem {
    final ShockModeSettingAct activity;
    String name;
    boolean selected;

    public ShockModeItem(ShockModeSettingAct activity, String name, boolean selected) {
        this.activity = activity;
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return this.name;
    }

    public boolean isSelected() {
        return this.selected;
    }
}
