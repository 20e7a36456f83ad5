/*
 * Returns the host activity's view-model store, so view models are shared at activity scope.
 */
package com.ebay.app.postAd.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke() = fragment.requireActivity().viewModelStore
}
