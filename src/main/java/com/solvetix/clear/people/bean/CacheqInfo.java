package com.solvetix.clear.people.bean;

import android.graphics.drawable.Drawable;

/**
 * Plain holder for one app's cache entry. The fields are public, and the setters store values
 * exactly as given, with no null or range checks. Direct field writes and setters are
 * interchangeable.
 */
public class CacheqInfo {

    public String packageName;
    public long cacheSize;
    public Drawable icon;
    public String appName;

    /**
     * @return the packageName
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * @return the cacheSize
     */
    public long getCacheSize() {
        return cacheSize;
    }

    /**
     * @return the icon
     */
    public Drawable getIcon() {
        return icon;
    }

    /**
     * @return the appName
     */
    public String getAppName() {
        return appName;
    }

    /**
     * @param packageName the packageName to set
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * @param cacheSize the cacheSize to set
     */
    public void setCacheSize(long cacheSize) {
        this.cacheSize = cacheSize;
    }

    /**
     * @param icon the icon to set
     */
    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    /**
     * @param appName the appName to set
     */
    public void setAppName(String appName) {
        this.appName = appName;
    }
}
