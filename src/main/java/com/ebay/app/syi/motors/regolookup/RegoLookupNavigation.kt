/*
 * Builds the NavDirections for leaving the lookup screen. One is an argument-free action to the
 * car info loading screen; the other goes to the main form and carries an isSearchByRego flag in
 * its arguments bundle.
 */
package com.ebay.app.syi.motors.regolookup

import android.os.Bundle
import com.ebay.app.syi.R
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class RegoLookupNavigation {
    companion object {
        fun toCarInfoLoading(): NavDirections =
            ActionOnlyNavDirections(R.id.action_regoLookupFragment_to_carInfoLoadingFragment)

        fun toSyiMain(isSearchByRego: Boolean): NavDirections =
            ToSyiMainAction(isSearchByRego)
    }

    private class ToSyiMainAction(private val isSearchByRego: Boolean) : NavDirections {
        override val actionId = R.id.action_regoLookupFragment_to_syiMainFragment
        /**
         * A new Bundle is built on each read, so a caller cannot change the stored flag through
         * it.
         */
        override val arguments
            get() = Bundle().also {
                it.putBoolean("isSearchByRego", isSearchByRego)
            }

        /**
         * Value equality on the flag alone, so two directions with the same flag compare equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ToSyiMainAction) return false
            return isSearchByRego == other.isSearchByRego
        }

        override fun hashCode(): Int {
            return isSearchByRego.hashCode()
        }

        override fun toString(): String {
            return "ActionRegoLookupFragmentToSyiMainFragment(isSearchByRego=$isSearchByRego)"
        }
    }
}
