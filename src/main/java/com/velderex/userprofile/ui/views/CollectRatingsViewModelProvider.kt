/*
 * Builds the view model for CollectRatingsActivity's lazy delegate. When invoked, it asks Koin to
 * resolve CollectRatingsViewModel against the activity's view model store and Koin scope, so calls
 * on the same store get the stored instance. Creation extras fall back to the activity's defaults
 * when no producer is given.
 */
package com.velderex.userprofile.ui.views

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import com.velderex.userprofile.ui.viewmodels.CollectRatingsViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class CollectRatingsViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier? = null,
    private val extrasProducer: (() -> CreationExtras)? = null,
    private val parametersProducer: (() -> ParametersHolder)? = null
) : Function0<CollectRatingsViewModel> {
    /**
     * The opt-in is needed because resolveViewModel is marked KoinInternalApi. The null key lets
     * Koin choose the store key.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): CollectRatingsViewModel {
        val viewModelStore = activity.viewModelStore
        val extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        return resolveViewModel(
            CollectRatingsViewModel::class,
            viewModelStore,
            null,
            extras,
            qualifier,
            activity.getKoinScope(),
            parametersProducer
        )
    }
}
