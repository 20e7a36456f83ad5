package com.ebay.app.syi.pre.viewmodel

import android.content.Context
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Provides the Context registered in Koin, resolved lazily on first use.
 */
object AppContextProvider : KoinComponent {
    /**
     * inject() defers lookup, so Koin needs to be started before the first getContext call, not
     * before this object loads.
     */
    private val contextLazy: Lazy<Context> = inject()

    fun getContext(): Context = contextLazy.value
}
