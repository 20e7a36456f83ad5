package com.ebay.app.syi.adform.ui.main

import com.ebay.app.syi.adform.viewmodel.PhotoPath
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector for image info flow. Maps photo lists to a filtered list containing only items with a remote path.
 */
class ImageInfoCollector(
    private val downstream: FlowCollector<List<PhotoPath>>
) : FlowCollector<List<PhotoPath>> {
    override suspend fun emit(value: List<PhotoPath>) {
        // Entries whose remotePath is null are dropped. A list with only local entries emits an
        // empty list, not nothing.
        val filtered = value.filter { it.remotePath != null }
        downstream.emit(filtered)
    }
}
