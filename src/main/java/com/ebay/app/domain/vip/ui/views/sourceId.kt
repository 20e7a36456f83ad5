/*
 * Each invoke resolves an AdSupportService via ComponentResolver for the stored callbacks, passing
 * the optional qualifier and function through unchanged. The class keeps no result, so every call
 * repeats the lookup.
 */
package com.ebay.app.domain.vip.ui.views

import qualifier.Qualifier
import adsupport.AdSupportService
import component.ComponentResolver

import android.content.ComponentCallbacks

import kotlin.jvm.functions.Function0

class sourceId(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: Function0<Any>?
) : Function0<AdSupportService> {
    override fun invoke(): AdSupportService = ComponentResolver.resolve(this.callbacks).resolve(AdSupportService::class, this.qualifier, this.function)
}
