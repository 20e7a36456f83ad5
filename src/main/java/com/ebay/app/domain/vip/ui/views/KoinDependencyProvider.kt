/*
 * Looks up VipAdDependency in the Koin scope that ComponentResolver returns for the callbacks
 * object, using the given qualifier and parameters. The scope is fetched anew on every invocation.
 */
package com.ebay.app.domain.vip.ui.views

import qualifier.Qualifier
import component.ComponentResolver
import android.content.ComponentCallbacks
import dependency.VipAdDependency

class KoinDependencyProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> Any?)?,
) : () -> Any? {
    override fun invoke(): Any? {
        val koinContext = ComponentResolver.getScope(callbacks)
        return koinContext.get(VipAdDependency::class, qualifier, parameters)
    }
}
