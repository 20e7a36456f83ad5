/*
 * Resolves the PostAdDependency from Koin through the given component callbacks on every call, and
 * passes along the optional qualifier and parameter supplier.
 */
package com.ebay.app.postAd.fragments

import android.content.ComponentCallbacks
import dependency.PostAdDependency
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class PostAdDependencyInjection(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?) : () -> PostAdDependency {
    override fun invoke(): PostAdDependency {
        return callbacks.get<PostAdDependency>(qualifier, parameters)
    }
}
