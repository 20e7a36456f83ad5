/*
 * Resolves VipAdActivityViewModel through Koin into the store of whatever owner
 * viewModelStoreOwnerProvider returns, using the fragment's Koin scope from ComponentResolver. All
 * lookups happen when invoke runs.
 */
package com.ebay.app.domain.vip.ui.views

import qualifier.Qualifier
import viewmodel.KoinViewModelResolver
import component.ComponentResolver
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import vipactivity.VipAdActivityViewModel

class VipAdActivityViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val viewModelStoreOwnerProvider: () -> Any?,
    private val extrasProvider: (() -> Any?)?,
    private val parameters: (() -> Any?)?,
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        // The cast throws if the supplier returns null or a non-ViewModelStoreOwner.
        val owner = viewModelStoreOwnerProvider() as ViewModelStoreOwner
        val viewModelStore = owner.viewModelStore
        val activity = owner as? ComponentActivity
        // Extras come from the supplier first, then the owner's defaults if the owner is a
        // ComponentActivity, then the fragment's defaults. A result that is not CreationExtras
        // throws.
        val creationExtras =
            extrasProvider?.invoke() as CreationExtras?
                ?: activity?.defaultViewModelCreationExtras
                ?: fragment.defaultViewModelCreationExtras
        val koinScope = ComponentResolver.getScope(fragment)
        return KoinViewModelResolver.resolveViewModel(
            VipAdActivityViewModel::class,
            viewModelStore,
            null,
            creationExtras,
            qualifier,
            koinScope,
            parameters,
        )
    }
}
