/*
 * Supplies a VipConfigService on demand: invoke resolves it through ComponentResolver for the
 * stored callbacks, using the optional qualifier and function. The class stores no result, so
 * every call resolves it anew.
 */
package com.ebay.app.domain.vip.ui.views

import qualifier.Qualifier
import vipconfig.VipConfigService
import component.ComponentResolver

import android.content.ComponentCallbacks

import kotlin.jvm.functions.Function0

class vipData(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: Function0<Any>?
) : Function0<VipConfigService> {
    override fun invoke(): VipConfigService = ComponentResolver.resolve(this.callbacks).resolve(VipConfigService::class, this.qualifier, this.function)
}
