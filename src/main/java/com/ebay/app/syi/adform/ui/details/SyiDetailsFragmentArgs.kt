/*
 * Holds the details page's single navigation argument and rebuilds it from a Bundle.
 */
package com.ebay.app.syi.adform.ui.details

import android.os.Bundle
import androidx.navigation.NavArgs

data class SyiDetailsFragmentArgs(
    val needValidate: Boolean
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SyiDetailsFragmentArgs {
            bundle.classLoader = SyiDetailsFragmentArgs::class.java.classLoader
            val __needValidate : Boolean
            if (bundle.containsKey("needValidate")) {
                __needValidate = bundle.getBoolean("needValidate")
            } else {
                // With no default defined, a missing key fails here instead of falling back to
                // false.
                throw IllegalArgumentException("Required argument \"needValidate\" is missing and does not have an android:defaultValue")
            }
            return SyiDetailsFragmentArgs(__needValidate)
        }
    }
}
