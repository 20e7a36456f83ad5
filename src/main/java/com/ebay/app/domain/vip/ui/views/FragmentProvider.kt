/*
 * Returns the same fragment captured at construction on every call.
 */
package com.ebay.app.domain.vip.ui.views

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
