/*
 * Holds the main screen's arguments and rebuilds them from a navigation Bundle. A missing
 * isSearchByRego key gives false, which matches the constructor default.
 */
package com.ebay.app.syi.adform.ui.main

import android.os.Bundle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class SyiMainFragmentArgs(
    val isSearchByRego: Boolean = false
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SyiMainFragmentArgs {
            // The class loader is set before any key is read.
            bundle.setClassLoader(SyiMainFragmentArgs::class.java.getClassLoader())
            val tmpIsSearchByRego: Boolean
            if (bundle.containsKey("isSearchByRego")) {
                tmpIsSearchByRego = bundle.getBoolean("isSearchByRego")
            } else {
                tmpIsSearchByRego = false
            }
            return SyiMainFragmentArgs(tmpIsSearchByRego)
        }
    }
}
