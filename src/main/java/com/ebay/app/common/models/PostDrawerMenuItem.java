/*
 * Drawer entry for posting an ad, with fixed analytics label, click event and category strings.
 */
package com.ebay.app.common.models;

import com.ebay.app.R;
import com.ebay.app.postAd.activities.PostActivity;

public class PostDrawerMenuItem extends DrawerMenuItem {

    public PostDrawerMenuItem() {
        super(PostActivity.class, R.string.Post, R.drawable.ic_menu_post_24dp, BadgeType.NONE, 0, "PostCTA", "PostAdCTAClicked");
        mAnalyticsLabelWhenNotLoggedIn = "Burger";
        mAnalyticsCategory = "PostAdCategory";
    }

    @Override
    public Class<?> getItemClass() {
        return PostActivity.class;
    }
}
