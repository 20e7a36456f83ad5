/*
 * Serves extended ad info for a URL as a Flow, answering from an in-memory cache when it can and
 * otherwise fetching from the service. Fetched responses are mapped to items or groups, results
 * other than NetworkFailure are cached, and exceptions become failure values instead of reaching
 * the collector.
 */
package com.ebay.app.domain.vip.api.repositories

import extendedinfo.VipAdExtendedInfoData
import com.ebay.app.domain.vip.api.model.extendedinfo.VipApiAdExtendedInfoResponse
import com.ebay.app.domain.vip.api.services.VipCapiService
import java.io.IOException
import cache.SimilarAdsCache
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

class VipAdExtendedInfoRepository(
    private val vipCapiService: VipCapiService,
    private val adCache: SimilarAdsCache<String, VipAdExtendedInfoData> = SimilarAdsCache()
) {
    fun getAdExtendedInfo(url: String): Flow<VipAdExtendedInfoData> {

        // The cache is checked when this method is called, not when the flow is collected, and a
        // hit skips the service entirely.
        adCache[url]?.let {
            return flowOf(it)
        }

        return flow {
            val response = vipCapiService.getExtendInfo(url)
            emit(response)
        }
            .map { mapResponse(it) }
            .onEach {
                // An empty mapping yields NetworkFailure, which is not cached, so the next call
                // for that URL fetches again; values emitted by catch sit downstream and are never
                // cached.
                if (it != VipAdExtendedInfoData.NetworkFailure) {
                    adCache[url] = it
                }
            }
            .catch { e ->
                if (e is IOException) {
                    // IOException becomes FetchFailed; any other exception, including one thrown
                    // while mapping, becomes NetworkFailure.
                    emit(VipAdExtendedInfoData.FetchFailed)
                } else {
                    emit(VipAdExtendedInfoData.NetworkFailure)
                }
            }
    }

    // Without sub-groups the first group's property values are flattened into one list.
    private fun mapResponse(response: VipApiAdExtendedInfoResponse): VipAdExtendedInfoData =
        when (response.propertyGroups?.firstOrNull()?.groupApis?.size ?: 0) {
            // For example, properties with values [a, null] and [b] give the list [a, b].
            0 -> {
                val items = response.propertyGroups?.firstOrNull()?.propertyApis
                    ?.mapNotNull { property ->
                        property.values
                            ?.mapNotNull { value -> value.value }
                    }
                    .orEmpty()
                    .flatten()

                if (items.isEmpty()) {
                    VipAdExtendedInfoData.NetworkFailure
                } else {
                    VipAdExtendedInfoData.VipExtendedInfoDataItemList(items)
                }
            }

            else -> {
                // Groups whose conversion returns null are dropped; if all are dropped, the result
                // is NetworkFailure.
                val groups = response.propertyGroups?.firstOrNull()?.groupApis?.mapNotNull {
                    it.toAdExtendedInfoGroup()
                }.orEmpty()

                if (groups.isEmpty()) {
                    VipAdExtendedInfoData.NetworkFailure
                } else {
                    VipAdExtendedInfoData.VipExtendInfoDataGroupList(groups)
                }
            }
        }
}
