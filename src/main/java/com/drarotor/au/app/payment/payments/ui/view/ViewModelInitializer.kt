/*
 * Defines an activity extension that builds a view model through b_2.c on first access, from the
 * activity's store and creation extras.
 */
package com.drarotor.au.app.payment.payments.ui.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import app.viewmodel.b_2

// Lazily resolves the view model from the activity's scope
inline fun <reified T : ViewModel> ComponentActivity.viewModel(
    qualifier: eh0.a_2? = null,
    noinline extrasProducer: (() -> CreationExtras)? = null,
    noinline parameters: (() -> Any)? = null,
): Lazy<T> {
    // NONE adds no locking, so if several threads read the delegate at once, the initializer could
    // run more than once.
    return lazy(mode = LazyThreadSafetyMode.NONE) {
        val viewModelStore = this.viewModelStore
        // Extras from a given extrasProducer take the place of the activity's default creation
        // extras.
        val extras = extrasProducer?.invoke() ?: this.defaultViewModelCreationExtras
        b_2.c(
            T::class,
            viewModelStore,
            null,
            extras,
            qualifier,
            og0.a_2.a(this),
            parameters,
        )
    }
}
