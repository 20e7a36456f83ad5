/*
 * Handles a flow error by logging the throwable and its message; nothing is emitted to the
 * collector.
 */
package com.ebay.app.syi.adform.ui.main

import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

/**
 * Logs errors from updateAdDraft.
 */
internal class SyiMainViewModelUpdateAdDraft2 {
    suspend operator fun invoke(collector: FlowCollector<*>, e: Throwable) {
        Logger.error(null, e.message, e)
    }
}
