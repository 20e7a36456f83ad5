package app.viewmodel

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Returns the default [CreationExtras] associated with [viewModelStoreOwner].
 *
 * If the owner is a [HasDefaultViewModelProviderFactory], its default extras are returned;
 * otherwise [CreationExtras.Empty].
 */
internal fun creationExtras(viewModelStoreOwner: ViewModelStoreOwner): CreationExtras = when (viewModelStoreOwner) {
    is HasDefaultViewModelProviderFactory -> viewModelStoreOwner.defaultViewModelCreationExtras
    else -> CreationExtras.Empty
}
