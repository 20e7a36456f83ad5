package com.ebay.app.syi.common.repository

import postad.PostAdRequestBody
import kotlinx.coroutines.flow.FlowCollector

/**
 * Custom implementation of a block for the flow to save a bundle.
 *
 * @property repository Repository containing the api to use for executing the call for saving logic.
 * @property categoryId Category ID associated with the ad.
 * @property adId String associated with the ad.
 * @property bundleData Request body containing relevant information for saving a bundle.
 */
class SaveBundleBlock(
    private val repository: FalconPapiRepository,
    private val categoryId: String,
    private val adId: String,
    private val bundleData: PostAdRequestBody,
) : (suspend (FlowCollector<Unit>) -> Unit) {

    override suspend fun invoke(
        collector: FlowCollector<Unit>,
    ) {
        repository.service.run {
            saveBundle(
                categoryId = categoryId,
                adId = adId,
                ad = bundleData,
            )
            // Unit is emitted only after saveBundle returns without throwing, so receiving it
            // signals a completed save. A failure emits nothing.
            collector.emit(Unit)
        }
    }
}
