/*
 * Calls the supplied finish callback whenever invoked, ignoring both the collector and the
 * throwable.
 */
package com.ebay.app.syi.adform.ui.main

import kotlinx.coroutines.flow.FlowCollector

/**
 * Runs finish in updateAdDraft.
 */
internal class SyiMainViewModelUpdateAdDraft3(
    private val finish: () -> Unit
) {
    suspend operator fun invoke(collector: FlowCollector<*>, ex: Throwable) {
        finish()
    }
}
