/*
 * Builds the navigation action from photo details to photo editing, and carries the photo path as
 * a Bundle argument.
 */
package com.ebay.app.syi.adform.ui.items.photo.add

import android.os.Bundle
import com.ebay.app.syi.R
import androidx.navigation.NavDirections

class PhotoDetailsFragmentDirections private constructor() {
  private data class ActionPhotoDetailsFragmentToPhotoEditingFragment(
    val photoPath: String
  ) : NavDirections {
    /**
     * This resource id is the navigation action that the controller follows.
     */
    override val actionId: Int = R.id.action_photoDetailsFragment_to_photoEditingFragment

    override val arguments: Bundle
      get() {
        // A new Bundle is built on every read, so callers cannot change the stored path through
        // it.
        val __result = Bundle()
        __result.putString("photoPath", this.photoPath)
        return __result
      }
  }

  companion object {
    fun actionToPhotoEditing(photoPath: String): NavDirections =
        ActionPhotoDetailsFragmentToPhotoEditingFragment(photoPath)
  }
}
