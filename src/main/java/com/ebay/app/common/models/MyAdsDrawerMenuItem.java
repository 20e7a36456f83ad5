/*
 * Drawer entry that opens My Ads with its icon and no badge, and gives "Burger" as the logged-out
 * analytics label.
 */
package com.ebay.app.common.models;

import com.ebay.app.R;
import com.ebay.app.myAds.activities.MyAdsActivity;

public class MyAdsDrawerMenuItem extends DrawerMenuItem {

    public MyAdsDrawerMenuItem() {
        super(MyAdsActivity.class, R.string.MyAds, R.drawable.ic_menu_myads, BadgeType.NONE, 0);
        mAnalyticsLabelWhenNotLoggedIn = "Burger";
    }
}
