/*
 * Builds the navigation action from the lookup-failure screen to the main form, passing one
 * boolean under the key isSearchByRego.
 */
package com.ebay.app.syi.motors.regolookupresult

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ebay.app.syi.R

class RegoLookupFailureDirections {

    public companion object {
        public fun actionToSyiMainFragment(isSearchByRego: Boolean): NavDirections = ActionRegoLookupFailureFragmentToSyiMainFragment(
                isSearchByRego)

    }

    private data class ActionRegoLookupFailureFragmentToSyiMainFragment(
        private val isSearchByRego: Boolean
    ) : NavDirections {
        public override val actionId: Int get() = R.id.action_regoLookupFailureFragment_to_syiMainFragment

        /**
         * A new Bundle is built on every read, so no caller gets a Bundle shared with another
         * caller.
         */
        public override val arguments: Bundle get() {
            val result = Bundle()
            result.putBoolean("isSearchByRego", this.isSearchByRego)
            return result
        }
    }
}
