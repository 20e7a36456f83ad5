/*
 * Builds the navigation action from the successful-lookup screen to the main form, passing
 * isSearchByRego in a Bundle under that same key. Both the constructor and the action class are
 * private, so callers get the action only through the companion factory.
 */
package com.ebay.app.syi.motors.regolookupresult

import android.os.Bundle

import com.ebay.app.syi.R

import androidx.navigation.NavDirections

class RegoLookupSuccessFragmentDirections private constructor() {
  private data class ActionRegoLookupSuccessFragmentToSyiMainFragment(
    val isSearchByRego: Boolean
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_regoLookupSuccessFragment_to_syiMainFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("isSearchByRego", this.isSearchByRego)
        return result
      }
  }

  companion object {
    public fun actionToSyiMainFragment(isSearchByRego: Boolean):
        NavDirections = ActionRegoLookupSuccessFragmentToSyiMainFragment(isSearchByRego)
  }
}
