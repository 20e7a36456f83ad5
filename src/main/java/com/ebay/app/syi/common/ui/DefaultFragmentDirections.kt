/*
 * Builds the navigation directions for leaving the default fragment. One action packs a boolean
 * flag into a Bundle, and the other two carry no arguments. Because the constructor is private,
 * callers get directions only through the companion factories.
 */
package com.ebay.app.syi.common.ui

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ebay.app.syi.R

class DefaultFragmentDirections private constructor() {
  private data class ActionDefaultFragmentToSyiMainFragment(
    val isSearchByRego: Boolean
  ) : NavDirections {
    override val actionId: Int = R.id.action_defaultFragment_to_syiMainFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The key must match the argument name that the destination reads. A new Bundle is built
        // on every access.
        result.putBoolean("isSearchByRego", this.isSearchByRego)
        return result
      }
  }

  companion object {
    /**
     * Called with no argument, this gives the same arguments as passing false.
     */
    public fun toSyiMainFragment(isSearchByRego: Boolean = false): NavDirections =
        ActionDefaultFragmentToSyiMainFragment(isSearchByRego)

    public fun toRegoLookupFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_defaultFragment_to_regoLookupFragment)

    public fun toFeaturePageFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_defaultFragment_to_featurePageFragment)
  }
}
