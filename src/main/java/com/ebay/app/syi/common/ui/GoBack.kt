package com.ebay.app.syi.common.ui

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

/**
 * Steps back one page in the sell-your-item navigation graph.
 */
fun Fragment.goBack() {
    findNavController().popBackStack()
}
