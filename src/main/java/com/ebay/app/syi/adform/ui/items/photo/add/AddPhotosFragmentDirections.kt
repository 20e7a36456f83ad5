/*
 * Builds the navigation action from the add-photos screen to photo details. It carries the chosen
 * photo path in the argument Bundle.
 */
package com.ebay.app.syi.adform.ui.items.photo.add

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ebay.app.syi.R

/**
 * The constructor is private, so callers get directions only through the companion factory.
 */
class AddPhotosFragmentDirections private constructor() {
    private data class ActionAddPhotosFragmentToPhotoDetailsFragment(
            val photoPath:String
    ) : NavDirections {
        override val actionId = R.id.action_addPhotosFragment_to_photoDetailsFragment

        /**
         * Each read of this getter builds a fresh Bundle. The path is stored under the key
         * "photoPath".
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("photoPath", this.photoPath)
                return result
            }
    }

    companion object {
        fun actionToPhotoDetails(photoPath:String): NavDirections = ActionAddPhotosFragmentToPhotoDetailsFragment(photoPath)
    }
}
