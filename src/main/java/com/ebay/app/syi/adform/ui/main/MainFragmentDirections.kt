/*
 * Creates navigation directions for the main form screen. The private constructor blocks
 * instances, so directions come only from the companion factories. Each factory returns either an
 * action-only direction or a private data class whose argument bundle carries the needValidate
 * flag. The key it uses is the one the destination reads.
 */
package com.ebay.app.syi.adform.ui.main

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ebay.app.syi.R

class MainFragmentDirections private constructor() {
    private data class ActionMainToDetails(
        private val needValidate: Boolean,
    ) : NavDirections {
        override val actionId: Int = R.id.action_main_to_details

        /**
         * A new Bundle is built on every read, so a bundle that has been handed out can be changed
         * without affecting later reads.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putBoolean("needValidate", this.needValidate)
                return result
            }
    }

    public companion object {
        public fun addPhotos(): NavDirections = ActionOnlyNavDirections(R.id.action_add_photos)

        public fun actionMainToDetails(needValidate: Boolean): NavDirections =
            ActionMainToDetails(needValidate)

        public fun actionSyiMainFragmentToZentaLiaReportFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_syiMainFragment_to_zentaLiaReportFragment)

        public fun actionSyiMainFragmentToFeaturePageFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_syiMainFragment_to_featurePageFragment)
    }
}
