/*
 * Mutable holder for one app entry: a display name, a package name, an icon drawable and a
 * selection flag. They are set together by the four-argument constructor or one at a time by the
 * setters, with no checks on any value.
 */
package com.example.evmeza.vo;

import android.graphics.drawable.Drawable;

public class AppInformation {
    private String appName;
    private String packageName;
    private Drawable icon;
    private boolean appSelected;

    public AppInformation(String appName, String packageName, Drawable icon, boolean appSelected){
        this.appName = appName;
        this.packageName = packageName;
        this.icon = icon;
        this.appSelected = appSelected;
    }

    /**
     * Leaves name, package and icon null and the flag false until the setters run.
     */
    public AppInformation(){

    }

    public String getAppName() {
        return appName;
    }

    public boolean getAppSelected() {
        return appSelected;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppSelected(boolean appSelected) {
        this.appSelected = appSelected;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
