/*
 * Wraps a ListingService lookup as a no-argument function: each invoke goes through
 * ComponentResolver for the stored callbacks, passing the optional qualifier and function along,
 * and keeps no result.
 */
package com.ebay.app.domain.vip.ui.views

import qualifier.Qualifier
import listing.ListingService
import component.ComponentResolver

import android.content.ComponentCallbacks

import kotlin.jvm.functions.Function0

class referrer(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: Function0<Any>?
) : Function0<ListingService> {
    override fun invoke(): ListingService = ComponentResolver.resolve(this.callbacks).resolve(ListingService::class, this.qualifier, this.function)
}
