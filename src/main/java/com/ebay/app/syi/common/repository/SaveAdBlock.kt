package com.ebay.app.syi.common.repository

import postad.PostAdRequestBody
import kotlinx.coroutines.flow.FlowCollector

/**
 * Custom implementation of a block for the flow to save an ad.
 *
 * @property isDraft Boolean to describe if ad save is draft save or not.
 * @property repository Repository containing the api to use for executing the call for saving logic.
 * @property adRequest Request body containing relevant information for saving an ad.
 * @property adId Optional Ad ID string for existing edits.
 * @property categoryId Category ID associated with the ad.
 */
class SaveAdBlock(
    private val isDraft: Boolean,
    private val repository: FalconPapiRepository,
    private val adRequest: PostAdRequestBody,
    private val adId: String?,
    private val categoryId: String,
) : (suspend (FlowCollector<Any>) -> Unit) {

    override suspend fun invoke(
        collector: FlowCollector<Any>,
    ) {
        repository.service.run {
            val response =
                if (isDraft) {
                    // Drafts are always patched, whatever adId or categoryId hold.
                    patchDraftAd(
                        ad = adRequest,
                    )
                } else {
                    // Outside drafts, a null adId means a new ad, which is created with postAd.
                    // Otherwise the existing ad is replaced with putAd.
                    if (adId == null) {
                        postAd(
                            categoryId = categoryId,
                            ad = adRequest,
                        )
                    } else {
                        putAd(
                            categoryId = categoryId,
                            adId = adId,
                            ad = adRequest,
                        )
                    }
                }

            // Exactly one response is emitted, typed as Any because the three calls may return
            // different types.
            collector.emit(response)
        }
    }
}
