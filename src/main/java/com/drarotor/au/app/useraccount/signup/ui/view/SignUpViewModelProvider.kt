package com.drarotor.au.app.useraccount.signup.ui.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import app.common.value.StringValue
import app.viewmodel.getViewModel
import com.drarotor.au.app.useraccount.signup.ui.viewmodel.SignUpViewModel
import koin.ext.getKoinScope
import org.koin.core.parameter.ParametersHolder

/**
 * Resolves the [SignUpViewModel] from the activity's view model store, falling back to the
 * activity's default creation extras when no extras provider is given.
 */
class SignUpViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: StringValue?,
    private val extrasProvider: (() -> CreationExtras)?,
    private val parametersProvider: (() -> ParametersHolder)?
) : () -> SignUpViewModel {
    /**
     * The view model store keeps one instance across recreation, so this returns the same view
     * model.
     */
    override fun invoke(): SignUpViewModel {
        // Without an extras provider, the activity's default extras are used.
        return getViewModel(
            SignUpViewModel::class,
            viewModelStore = activity.viewModelStore,
            qualifier = qualifier,
            creationExtras = extrasProvider?.invoke() ?: activity.defaultViewModelCreationExtras,
            koinScope = activity.getKoinScope(),
            parameterFactory = parametersProvider
        )
    }
}
