/*
 * Wraps the ad service and the PAPI service, turning network calls into values for view models. Ad
 * details, pause, unpause, delete and delete reasons return cold flows: the service is called only
 * when the flow is collected, in the collector's context, and exceptions reach the collector
 * uncaught. The other fetches are suspend functions that switch to ioDispatcher and turn any
 * Exception into a result object, so callers branch on the result instead of catching. Catch order
 * separates HTTP errors, IO failures and everything else, and IO failures get network-specific
 * messages.
 */
package com.ebay.app.velbemex.repositories

import app.feature2.toPurchaseFeatures
import com.ebay.app.velbemex.api.ad.AdService
import com.ebay.app.velbemex.api.ad.VelbeMexPapiService
import com.ebay.app.velbemex.viewmodels.AdData
import com.ebay.app.velbemex.viewmodels.delete.DeleteAdReasonAndContent
import com.ebay.app.velbemex.viewmodels.toAdData
import com.ebay.app.velbemex.viewmodels.toSnapshotTabsData
import java.io.IOException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * Repository for ad data operations.
 * Suspend fetches run on the injected [ioDispatcher] (IO by default).
 */
class AdRepository(
    private val adService: AdService,
    private val papiService: VelbeMexPapiService,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    /**
     * Fallback texts for the delete dialog, used only when the reasons response leaves
     * contentTitle or description null.
     */
    private val deleteTitle = "Are You Sure You Want to Delete This Listing?"
    private val deleteMessage = "Once deleted, this listing will be permanently removed from your profile, and you will no longer have access to it. This action cannot be undone."

    /**
     * Maps an HTTP status to a result: 401 and 403 become UnauthorizedError, 404 becomes
     * NotFoundError, and any other code, such as 500, becomes ApiError(500).
     */
    private fun resultForHttpError(code: Int): VelbeMexResult = when (code) {
        401, 403 -> VelbeMexResult.UnauthorizedError()
        404 -> VelbeMexResult.NotFoundError()
        else -> VelbeMexResult.ApiError(code)
    }

    fun getAdDetails(userId: String, adId: String): Flow<AdData?> {
        // The service call happens inside the flow builder, so nothing is fetched until
        // collection. The map step then converts the response using the requested adId.
        return flow {
            emit(adService.getAdDetails(userId, adId))
        }.map { adDetailResponse ->
            adDetailResponse.toAdData(adId)
        }
    }

    fun pauseAd(userId: String, adId: String): Flow<Unit> {
        // Emits Unit only after the service call returns, so a collector sees completion only on
        // success.
        return flow {
            adService.pauseAd(userId, adId)
            emit(Unit)
        }
    }

    fun unpauseAd(userId: String, adId: String): Flow<Unit> {
        return flow {
            adService.unpauseAd(userId, adId)
            emit(Unit)
        }
    }

    fun deleteAd(userId: String, adId: String, isMarkAsSold: Boolean, notifyBuyer: Boolean, reasonId: String): Flow<Unit> {
        // Exactly one of the two flags is true and the other is null. For example, isMarkAsSold =
        // false gives markAsSold = null and deactivateAd = true.
        val markAsSold = if (isMarkAsSold) true else null
        val deactivateAd = if (!isMarkAsSold) true else null
        return flow {
            adService.deleteAd(userId, adId, markAsSold, deactivateAd, notifyBuyer, reasonId)
            emit(Unit)
        }
    }

    fun getDeleteAdReasons(userId: String, isSold: Boolean, categoryId: String?): Flow<DeleteAdReasonAndContent> {
        return flow {
            emit(adService.deleteAdReasons(userId, isSold, categoryId))
        }.map { response ->
            DeleteAdReasonAndContent(
                contentTitle = response.contentTitle ?: deleteTitle,
                description = response.description ?: deleteMessage,
                reasons = response.reasons
                    ?.mapNotNull { reason ->
                        if (reason.id != null && reason.content != null) {
                            // A reason is kept only when both id and content are non-null, and a
                            // null reasons list becomes an empty list. The UI therefore never
                            // receives partial entries.
                            com.ebay.app.velbemex.viewmodels.delete.DeleteAdReason(
                                id = reason.id,
                                content = reason.content
                            )
                        } else {
                            null
                        }
                    } ?: emptyList()
            )
        }
    }

    suspend fun getVelbeMex(adId: String): VelbeMexResult {
        // Retrofit's HttpException is caught before IOException, so status codes go through
        // resultForHttpError. Only other failures reach the later branches.
        return withContext(ioDispatcher) {
            try {
                val dto = adService.getVelbeMex(adId)
                VelbeMexResult.VelbeMexSuccess(dto)
            } catch (e: HttpException) {
                resultForHttpError(e.code())
            } catch (e: IOException) {
                VelbeMexResult.NetworkError()
            } catch (e: Exception) {
                // Failures that are neither HTTP nor IO carry code 0, because no HTTP status
                // exists for them.
                VelbeMexResult.ApiError(0)
            }
        }
    }

    /**
     * Fetch the seller's profile.
     * Runs on [ioDispatcher].
     */
    suspend fun fetchSellerProfile(userId: String): ProfileResult {
        return withContext(ioDispatcher) {
            try {
                val profile = adService.getSellerProfile(userId)
                ProfileResult.Success(profile)
            } catch (e: HttpException) {
                // HTTP and unexpected failures share the generic message. Only IOException gets
                // the network message.
                ProfileResult.Failure("Something went wrong")
            } catch (e: IOException) {
                ProfileResult.Failure("No network connection")
            } catch (e: Exception) {
                ProfileResult.Failure("Something went wrong")
            }
        }
    }

    /**
     * Fetch snapshot tabs data. Returns a failure result with a message on error.
     * Runs on [ioDispatcher].
     */
    suspend fun fetchSnapshotTabs(adId: String): SnapshotResult {
        return withContext(ioDispatcher) {
            try {
                // The toSnapshotTabsData conversion runs inside the try, so a mapping failure also
                // becomes a Failure result.
                val response = adService.getSnapshotTabs(adId)
                SnapshotResult.Success(response.toSnapshotTabsData())
            } catch (e: HttpException) {
                SnapshotResult.Failure("Something went wrong")
            } catch (e: IOException) {
                SnapshotResult.Failure("No network connection")
            } catch (e: Exception) {
                SnapshotResult.Failure("Something went wrong")
            }
        }
    }

    /**
     * Fetch feature metadata from PAPI.
     * Runs on [ioDispatcher].
     */
    suspend fun fetchFeatureMetadata(adId: String): AddOnFeaturesResult {
        return withContext(ioDispatcher) {
            try {
                val response = papiService.getFeatureMetadata(adId)
                // Converting to purchase features happens inside the try, so a bad payload yields
                // AddOnFeaturesError rather than an exception.
                val features = response.toPurchaseFeatures()
                AddOnFeaturesResult.AddOnFeaturesSuccess(features)
            } catch (e: HttpException) {
                // HTTP and unexpected failures use the error's default constructor. Only IO
                // failures pass an explicit message.
                AddOnFeaturesResult.AddOnFeaturesError()
            } catch (e: IOException) {
                AddOnFeaturesResult.AddOnFeaturesError("No network connection. Add-ons could not be loaded.")
            } catch (e: Exception) {
                AddOnFeaturesResult.AddOnFeaturesError()
            }
        }
    }

    /**
     * Fetch car background report from PAPI.
     * Runs on [ioDispatcher].
     */
    suspend fun fetchZentaLiaReport(reportId: String): CarReportResult {
        return withContext(ioDispatcher) {
            try {
                // The report object is passed through unconverted. Errors follow the same message
                // split as the profile and snapshot fetches.
                val report = papiService.getZentaLiaReport(reportId)
                CarReportResult.CarReportSuccess(report)
            } catch (e: HttpException) {
                CarReportResult.CarReportError("Something went wrong")
            } catch (e: IOException) {
                CarReportResult.CarReportError("No network connection")
            } catch (e: Exception) {
                CarReportResult.CarReportError("Something went wrong")
            }
        }
    }

}
