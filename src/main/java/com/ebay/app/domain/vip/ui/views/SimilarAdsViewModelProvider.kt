/*
 * Resolves SimilarAdsViewModel with Koin's resolveViewModel into the store of the owner returned
 * by viewModelStoreOwnerProvider. The Koin scope is taken from the fragment through getKoinScope,
 * and all lookups happen at invoke time.
 */
package com.ebay.app.domain.vip.ui.views

import org.koin.core.qualifier.Qualifier
import org.koin.core.parameter.ParametersDefinition
import koin.ext.getKoinScope
import org.koin.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.velderex.similarads.ui.view.SimilarAdsViewModel

class SimilarAdsViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val viewModelStoreOwnerProvider: () -> Any?,
    private val extrasProvider: (() -> Any?)?,
    private val parameters: ParametersDefinition?,
) : () -> ViewModel {
    /**
     * The opt-in covers the call to Koin's resolveViewModel, which this code uses directly.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): ViewModel {
        val owner = viewModelStoreOwnerProvider() as ViewModelStoreOwner
        val viewModelStore = owner.viewModelStore
        // There is no ComponentActivity fallback here: supplied extras win, otherwise the
        // fragment's defaults apply. A supplier result that is not CreationExtras throws on the
        // cast.
        val creationExtras =
            extrasProvider?.invoke() as CreationExtras? ?: fragment.defaultViewModelCreationExtras
        val koinScope = fragment.getKoinScope()
        return resolveViewModel(
            SimilarAdsViewModel::class,
            viewModelStore,
            null,
            creationExtras,
            qualifier,
            koinScope,
            parameters,
        )
    }
}
