/*
 * Acts as a no-argument function that returns an AdInfoService, resolved through ComponentResolver
 * from the stored callbacks, qualifier and function. The lookup runs again on every invoke,
 * because nothing is stored here.
 */
package com.ebay.app.domain.vip.ui.views

import qualifier.Qualifier
import adinfo.AdInfoService
import component.ComponentResolver

import android.content.ComponentCallbacks

import kotlin.jvm.functions.Function0

class sourceCategory(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: Function0<Any>?
) : Function0<AdInfoService> {
    override fun invoke(): AdInfoService = ComponentResolver.resolve(this.callbacks).resolve(AdInfoService::class, this.qualifier, this.function)
}
