/*
 * Wraps a Koin lookup as a no-argument function: each invoke asks the scope that getKoinScope
 * returns for the stored callbacks to supply an AdNavigator, using the stored qualifier and
 * parameters.
 */
package com.ebay.app.domain.vip.ui.views

import org.koin.core.qualifier.Qualifier
import org.koin.core.parameter.ParametersDefinition
import navigation.AdNavigator
import koin.ext.getKoinScope

import android.content.ComponentCallbacks

import kotlin.jvm.functions.Function0

class isCurrentPage(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: ParametersDefinition?
) : Function0<AdNavigator> {
    override fun invoke(): AdNavigator = this.callbacks.getKoinScope().get(AdNavigator::class, this.qualifier, this.function)
}
