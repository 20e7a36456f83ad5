/*
 * Resolves a Navigator from Koin through the given component callbacks on every call, and passes
 * along the optional qualifier and parameter supplier.
 */
package com.ebay.app.postAd.fragments

import android.content.ComponentCallbacks
import app.navigation4.Navigator
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class NavigatorInjection(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?) : () -> Navigator {
    override fun invoke(): Navigator {
        return callbacks.get<Navigator>(qualifier, parameters)
    }
}
