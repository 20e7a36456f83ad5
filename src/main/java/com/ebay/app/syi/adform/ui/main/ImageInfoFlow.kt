package com.ebay.app.syi.adform.ui.main

import com.ebay.app.syi.adform.viewmodel.PhotoPath
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Filters list of PhotoPath to include only entries with a remote path.
 */
class ImageInfoFlow(
    private val upstream: Flow<List<PhotoPath>>
) : Flow<List<PhotoPath>> {
    /**
     * Each collection starts a new upstream collection through a new filtering collector.
     */
    override suspend fun collect(collector: FlowCollector<List<PhotoPath>>) {
        upstream.collect(ImageInfoCollector(collector))
    }
}
