package adapters

import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Base of the pager adapters that keep one fragment a page for the given activity.
 */
abstract class FragmentPageAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity)
