/*
 * Reads the required photoPath string from a navigation Bundle into an args object. It throws
 * IllegalArgumentException when the key is missing or holds null.
 */
package com.ebay.app.syi.adform.ui.items.photo.add.imageediting

import android.os.Bundle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

/**
 * Navigation argument for photo editing screen.
 */
data class PhotoEditingFragmentArgs(val photoPath: String) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PhotoEditingFragmentArgs {
            bundle.classLoader = PhotoEditingFragmentArgs::class.java.classLoader
            val __photoPath : String?
            if (bundle.containsKey("photoPath")) {
                __photoPath = bundle.getString("photoPath")
                // containsKey is true for a key stored with a null value, so null has to be
                // checked separately.
                if (__photoPath == null) {
                    throw IllegalArgumentException("Argument \"photoPath\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"photoPath\" is missing and does not have an android:defaultValue")
            }
            return PhotoEditingFragmentArgs(__photoPath)
        }
    }
}
