/*
 * Turns a NavigationService lookup into a Function0: invoke asks ComponentResolver, for the stored
 * callbacks, to resolve the service with the given qualifier and function, and repeats the lookup
 * on each call.
 */
package com.ebay.app.domain.vip.ui.views

import qualifier.Qualifier
import navigation.NavigationService
import component.ComponentResolver

import android.content.ComponentCallbacks

import kotlin.jvm.functions.Function0

class sourcePage(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: Function0<Any>?
) : Function0<NavigationService> {
    override fun invoke(): NavigationService = ComponentResolver.resolve(this.callbacks).resolve(NavigationService::class, this.qualifier, this.function)
}
