/*
 * Drawer entry that opens the home page with the Home title and search icon and no badge. The
 * helpers are static because they are evaluated as arguments to the super constructor call.
 */
package com.ebay.app.common.models;

import com.ebay.app.R;
import com.drarotor.au.app.homepage.ui.views.HomePageActivity;

public class HomeDrawerMenuItem extends DrawerMenuItem {

    public HomeDrawerMenuItem() {
        super(getHomePageClass(), R.string.Home, getHomeIcon(), BadgeType.NONE, 0);
    }

    private static Class<?> getHomePageClass() {
        return HomePageActivity.class;
    }

    private static int getHomeIcon() {
        return R.drawable.ic_menu_search;
    }
}
