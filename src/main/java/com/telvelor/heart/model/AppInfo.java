/*
 * Plain holder of an app's icon, label, package name and checked flag, read and written only
 * through its accessors, with no logic of its own.
 */
package com.telvelor.heart.model;

import android.graphics.drawable.Drawable;

/**
 * An installed app in the message-push app list; checked means its notifications go to the band.
 */
public class AppInfo {
    private Drawable icon;
    private String name;
    private String packageName;
    private boolean checked;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    /**
     * setLabel writes the name field that getName reads back.
     */
    public void setLabel(String label) {
        this.name = label;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
