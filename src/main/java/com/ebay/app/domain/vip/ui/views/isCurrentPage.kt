package com.ebay.app.domain.vip.ui.views

import qualifier.Qualifier
import navigation.AdNavigator
import component.ComponentResolver

import android.content.ComponentCallbacks

import kotlin.jvm.functions.Function0

class isCurrentPage(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: Function0<Any>?
) : Function0<AdNavigator> {
    /**
     * Each invoke repeats the lookup and keeps nothing; a null qualifier or function is forwarded
     * as given.
     */
    override fun invoke(): AdNavigator = ComponentResolver.resolve(this.callbacks).resolve(AdNavigator::class, this.qualifier, this.function)
}
