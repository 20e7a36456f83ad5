/*
 * Reads the required photoPath navigation argument back out of a Bundle and wraps it in a typed
 * argument object.
 */
package com.ebay.app.syi.adform.ui.items.photo.add

import android.os.Bundle
import androidx.navigation.NavArgs

data class PhotoDetailsFragmentArgs(
  val photoPath: String
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PhotoDetailsFragmentArgs {
      // Sets the class loader to this class's own loader before the bundle is read.
      bundle.classLoader = PhotoDetailsFragmentArgs::class.java.classLoader
      val __photoPath : String?
      if (bundle.containsKey("photoPath")) {
        __photoPath = bundle.getString("photoPath")
        if (__photoPath == null) {
          throw IllegalArgumentException("Argument \"photoPath\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"photoPath\" is missing and does not have an android:defaultValue")
      }
      return PhotoDetailsFragmentArgs(__photoPath)
    }
  }
}
