/*
 * Acts as a function object that a lazy delegate can use as its initializer. Each call asks Koin
 * to resolve the view model against the activity's view model store and Koin scope.
 */
package com.drarotor.au.app.useraccount.signup.ui.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import com.drarotor.au.app.useraccount.signup.ui.viewmodel.SignUpViewModel
import koin.ext.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.viewmodel.resolveViewModel

/**
 * Resolves the [SignUpViewModel] from the activity's view model store, falling back to the
 * activity's default creation extras when no extras provider is given.
 */
class SignUpViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProvider: (() -> CreationExtras)?,
    private val parametersProvider: (() -> ParametersHolder)?
) : () -> SignUpViewModel {
    /**
     * resolveViewModel is marked as internal Koin API, so calling it needs this opt-in.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): SignUpViewModel {
        // The extras provider is invoked on every call, but the parameters provider is passed on
        // uncalled, so Koin decides when to build the parameters.
        return resolveViewModel(
            SignUpViewModel::class,
            viewModelStore = activity.viewModelStore,
            qualifier = qualifier,
            extras = extrasProvider?.invoke() ?: activity.defaultViewModelCreationExtras,
            scope = activity.getKoinScope(),
            parameters = parametersProvider
        )
    }
}
