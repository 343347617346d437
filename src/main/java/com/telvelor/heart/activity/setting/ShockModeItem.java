package com.telvelor.heart.activity.setting;

/**
 * One row of the shock-mode list: a display name and whether its check mark shows.
 */
public class ShockModeItem {
    final ShockModeSettingAct activity;
    String name;
    boolean selected;

    public ShockModeItem(ShockModeSettingAct shockModeSettingAct, String str, boolean z) {
        this.activity = shockModeSettingAct;
        this.name = str;
        this.selected = z;
    }

    public String getName() {
        return this.name;
    }

    public boolean isSelected() {
        return this.selected;
    }
}
