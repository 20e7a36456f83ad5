/*
 * Saves the chosen address for the sell flow through AddressDataStore in a coroutine, and sets it
 * on the activity-scoped SellYourItemSharedViewModel.
 */
package com.ebay.app.common.fragments.dialogs

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import com.ebay.app.syi.common.viewmodel.SellYourItemSharedViewModel
import com.velderex.storage.sharedprefs.datastore.AddressDataStore
import com.velderex.storage.sharedprefs.datastore.Address
import kotlinx.coroutines.launch
import logging.Logger

object SyiSharedViewModelHelper {
    @JvmStatic
    fun updateAddressId(fragment: Fragment, addressId: String?, addressName: String?) {
        // A null id ends the call with nothing saved or set, while a null name is stored and set
        // as an empty string.
        if (addressId == null) {
            return
        }

        // This is lazy and activity-scoped, and each getSharedViewModel call reads the same cached
        // instance.
        val viewModel = fragment.activityViewModels<SellYourItemSharedViewModel>()

        // The save runs asynchronously and is skipped if the fragment has no context by then.
        // setAddress below may run before it finishes.
        getSharedViewModel(viewModel).viewModelScope.launch {
            fragment.context?.let {
                AddressDataStore.writeAddress(
                    it,
                    Address(addressName ?: "", addressId)
                )
            }
        }
        getSharedViewModel(viewModel).setAddress(addressId, addressName ?: "")
        // The raw values are logged, so a null name appears as null here.
        Logger.log(null, "location tree is selected ${addressId} ${addressName}")
    }

    private fun getSharedViewModel(sellYourItemSharedViewModel: Lazy<SellYourItemSharedViewModel>): SellYourItemSharedViewModel = sellYourItemSharedViewModel.value
}
