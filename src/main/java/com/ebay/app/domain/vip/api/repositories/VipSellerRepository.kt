/*
 * Wraps seller-side ad calls on a remote service as cold flows that run only when collected:
 * deleting an ad, changing its status, marking it sold, reading its counts and loading delete
 * reasons. Each write flow throws HttpException for any response code of 400 or more, and
 * otherwise emits one Unit. Deleting and marking sold both use the same delete call and differ
 * only in the request fields. Only the delete-reasons flow catches errors.
 */
package com.ebay.app.domain.vip.api.repositories

import com.ebay.app.domain.vip.api.model.delete.DeleteAdReasonRequest
import com.ebay.app.domain.vip.api.services.VipCapiService
import com.ebay.app.domain.vip.ui.viewmodels.velbemex.AdStatusCounts
import com.velderex.utilities.DebugFormatter
import deletereasons.DeleteReason
import deletereasons.DeleteReasonRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import logging.AppLogger
import network.ApiClient
import retrofit2.HttpException
import retrofit2.Response

class VipSellerRepository(private val apiClient: ApiClient) {

    /**
     * Built on first use and then shared by every flow in this repository.
     */
    private val capiService: VipCapiService by lazy {
        apiClient.create(VipCapiService::class.java)
    }

    private fun Response<Unit>.throwIfError() {
        // Codes below 400, including redirects, count as success; the exception carries the
        // response for the collector's catch.
        if (code() >= 400) throw HttpException(this)
    }

    fun deleteAd(
        userId: String,
        adId: String,
        deleteAdReason: DeleteReasonRequest,
    ): Flow<Unit> =
        flow {
            AppLogger.log("delete ad $userId $adId ${DebugFormatter.format(deleteAdReason)}")
            capiService.deleteAd(
                userId,
                adId,
                DeleteAdReasonRequest(
                    deleteAdReason.reason,
                    deleteAdReason.detail.toString(),
                    "HIDDEN",
                ),
            ).throwIfError()
            emit(Unit)
        }

    fun updateAdStatus(
        userId: String,
        adId: String,
        status: String,
    ): Flow<Unit> =
        flow {
            // The service takes the status before adId, the reverse of this method's parameter
            // order.
            capiService.updateAdStatus(
                userId,
                status,
                adId,
            ).throwIfError()
            emit(Unit)
        }

    fun markAdAsSold(
        userId: String,
        adId: String,
        notifyBuyers: Boolean,
        soldInGumtree: Boolean,
    ): Flow<Unit> {
        // For example, soldInGumtree true with notifyBuyers false sends "SUCCESS", "false" and
        // "SOLD".
        val deleteCategory = if (soldInGumtree) "SUCCESS" else "SOLD_ELSEWHERE"
        return flow {
            capiService.deleteAd(
                userId,
                adId,
                DeleteAdReasonRequest(
                    deleteCategory,
                    notifyBuyers.toString(),
                    "SOLD",
                ),
            ).throwIfError()
            emit(Unit)
        }
    }

    fun getAdStatus(
        adId: String,
        userId: String?,
    ): Flow<AdStatusCounts?> {
        // Runs as soon as the method is called, before any collection.
        AppLogger.log("userid is $userId")
        return if (userId != null) {
            flow { emit(capiService.getAdsStats(userId, adId)) }
                .map {
                    // "PAGE" fills the first count and "VIEW" the second; a stat missing from the
                    // response becomes 0.
                    val viewCount = SellerAdMappers.findStatCount(it.adStatuses, adId, "PAGE")
                    val views = SellerAdMappers.findStatCount(it.adStatuses, adId, "VIEW")
                    val msgCount = SellerAdMappers.findStatCount(it.adStatuses, adId, "REPLIES")
                    AdStatusCounts(viewCount ?: 0, views ?: 0, msgCount ?: 0)
                }
        } else {
            // With no user, no call is made and one null is emitted.
            flowOf(null)
        }
    }

    fun getDeleteReasons(): Flow<List<DeleteReason>> =
        flow {
            val reasons =
                capiService.getDeleteReasons().reasons
                    .mapNotNull { SellerAdMappers.toDeleteReason(it) }
            emit(reasons)
        }.catch { emit(emptyList()) } // an empty list when loading fails
}
