/*
 * Returns the action bar title stored in the fragment arguments when a custom title is flagged,
 * otherwise an empty string.
 */
package app.ui.fragment;

import app.search.fragments.SearchAdListFragment;

public class TitledFragment extends SearchAdListFragment {

    @Override
    public String getActionBarTitle() {
        String actionBarTitle = "";
        if (hasCustomActionBarTitle()) {
            actionBarTitle = getArguments().getString("com.ebay.app.ACTION_BAR_TITLE");
        }
        return actionBarTitle;
    }
}
