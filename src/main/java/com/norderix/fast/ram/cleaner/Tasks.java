package com.norderix.fast.ram.cleaner;

import android.graphics.drawable.Drawable;

/**
 * One running package in the task list: its icon, its label, its package name and whether its row
 * is checked.
 */
public class Tasks {
    private Drawable icon;
    private String name;
    private String packageName;
    private boolean selected;

    public Tasks(Drawable icon, String name, String packageName, boolean selected) {
        this.icon = icon;
        this.name = name;
        this.packageName = packageName;
        this.selected = selected;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
