/*
 * Builds the drawer entry that opens the saved-search screen with an icon badge and a star
 * drawable. It seeds the badge count once, at construction, from the manager's cached list.
 */
package com.ebay.app.common.models;

import com.ebay.app.R;
import com.ebay.app.search.savedSearch.activities.SavedSearchActivity;
import com.ebay.app.search.savedSearch.models.SavedSearchList;

import savedsearch.SavedSearchManager;

public class SavedSearchDrawerMenuItem extends DrawerMenuItem {

	public SavedSearchDrawerMenuItem(){
		super(SavedSearchActivity.class, R.string.saved_search_page_title, 0, BadgeType.ICON, 0);
		mAnalyticsLabelWhenNotLoggedIn = "Burger";
		mAnalyticsCategory = "SavedSearch";
		mDrawable = getMenuItemDrawable();

		// The count is 1 when the cached list reports new results and 0 otherwise; with no cached
		// list, mCount keeps whatever the superclass constructor set.
		SavedSearchList savedSearchList = SavedSearchManager.getInstance().getCachedList();
		if(savedSearchList != null) {
			mCount = savedSearchList.hasNewResults() ? 1 : 0;
		}
	}

	private int getMenuItemDrawable() {
		return R.drawable.ic_star;
	}
}
