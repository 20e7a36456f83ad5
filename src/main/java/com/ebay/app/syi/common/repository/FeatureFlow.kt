/*
 * Requests features for an ad in a cold flow, passing the chosen add-ons and the edit and repost
 * flags.
 */
package com.ebay.app.syi.common.repository

import app.component.SyiResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun featureFlow(
    repository: FalconPapiRepository,
    adId: String,
    selectAddOns: List<String>,
    isEditing: Boolean?,
    isRepost: Boolean?
): Flow<SyiResponse> = flow {
    // Add-ons are sent as one string joined with ", ", so [a, b] becomes "a, b", and an empty list
    // sends null.
    val response = repository.service.featureByAdId(
        adId,
        if (selectAddOns.isNotEmpty()) selectAddOns.joinToString() else null,
        isEditing,
        isRepost
    )
    emit(response)
}
