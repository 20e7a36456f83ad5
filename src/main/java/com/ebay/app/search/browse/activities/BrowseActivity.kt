/*
 * Drawer-based screen that shows a BrowseFragment in the browse_activity layout, with the Browse
 * string as its title.
 */
package com.ebay.app.search.browse.activities

import androidx.fragment.app.Fragment
import browse.BrowseFragment
import com.ebay.app.R
import com.ebay.app.common.activities.DrawerBaseActivity

class BrowseActivity : DrawerBaseActivity() {
    override val initialFragment: Fragment
        get() = BrowseFragment()

    override val activityLayoutResId: Int
        get() = R.layout.browse_activity

    override val activityTitle: String
        get() = getString(R.string.Browse)

    /**
     * Counts as top-level only when opened from the drawer with an empty back stack.
     */
    override fun atTopLevelScreen(): Boolean = isLaunchedFromDrawerWithEmptyStack
}
