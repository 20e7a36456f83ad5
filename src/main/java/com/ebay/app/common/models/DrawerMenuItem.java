/*
 * Base model for one navigation drawer entry: the activity class to open, title and icon resource
 * IDs, badge style and count, and analytics strings. Subclasses fill the protected analytics
 * fields and the launcher in their constructors, and override getItemClass or isEnabled to change
 * the target or availability.
 */
package com.ebay.app.common.models;

import app.navigation2.ActivityLauncher;

public class DrawerMenuItem {
    public static enum BadgeType {
        NONE, NUMERIC, ICON
    }

    /**
     * The base getItemClass returns this field, but subclasses may override it and return a
     * different class.
     */
    private Class<?> mItemClass;

    public int mTitle = 0;
    public int mDrawable = 0;
    public BadgeType mBadgeStyle = BadgeType.NONE;
    public int mCount = 0;
    private String mAnalyticsLabel;
    private String mAnalyticsClickEvent;
    protected String mAnalyticsLabelWhenNotLoggedIn;
    protected String mAnalyticsCategory;
    protected ActivityLauncher mModuleActionManager;

    /**
     * This shorter form leaves the analytics label and click event null.
     */
    public DrawerMenuItem(Class<?> itemClass, int titleResourceID, int drawableResourceID, BadgeType badgeStyle, int counter) {
        this(itemClass, titleResourceID, drawableResourceID, badgeStyle, counter, null, null);
    }

    public DrawerMenuItem(Class<?> itemClass, int titleResourceID, int drawableResourceID, DrawerMenuItem.BadgeType badgeStyle, int counter, String analyticsLabel, String analyticsClickEvent) {
        mItemClass = itemClass;
        mTitle = titleResourceID;
        mDrawable = drawableResourceID;
        mBadgeStyle = badgeStyle;
        mCount = counter;
        mAnalyticsLabel = analyticsLabel;
        mAnalyticsClickEvent = analyticsClickEvent;
    }

    /**
     * Returns the item's analytics category.
     */
    public String getAnalyticsCategory(){
        return mAnalyticsCategory;
    }

    /**
     * Returns the item's analytics label.
     */
    public String getAnalyticsLabel(){
        return mAnalyticsLabel;
    }

    /**
     * Returns the item's analytics click event.
     */
    public String getAnalyticsClickEvent(){
        return mAnalyticsClickEvent;
    }

    /**
     * Returns the item's analytics click event for state Logged Out.
     */
    public String getAnalyticsClickEventWhenNotLoggedIn(){
        // The value is fixed for every item, unlike the logged-out label, which comes from a
        // field.
        return "LoginRegChoice";
    }

    /**
     * Returns the item's analytics label for state Logged Out.
     */
    public String getAnalyticsLabelWhenNotLoggedIn() {
        return mAnalyticsLabelWhenNotLoggedIn;
    }

    /**
     * Null unless a subclass sets mModuleActionManager.
     */
    public ActivityLauncher getModuleManager(){
        return mModuleActionManager;
    }

    public Class<?> getItemClass() {
        return mItemClass;
    }

    /**
     * Every item is enabled unless a subclass overrides this.
     */
    public boolean isEnabled() {
        return true;
    }

}
