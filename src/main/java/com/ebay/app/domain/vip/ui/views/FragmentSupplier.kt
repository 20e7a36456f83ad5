/*
 * Hands back the fragment it was built with, unchanged, each time it is invoked.
 */
package com.ebay.app.domain.vip.ui.views

import androidx.fragment.app.Fragment

class FragmentSupplier(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
