/*
 * Saves a user's report of an ad locally, sends it to the flag-ad service, and removes the local
 * record again if sending fails. For DEFAULT only the ad id is stored. For NEW_VIP the local
 * reason, comment and time are stored, so getLocalReportedAd can later return them with a
 * dd/MM/yyyy date. The request runs on the IO dispatcher and its outcome is mapped to a
 * SubmitResult. The service is built from the api factory on first use.
 */
package com.ebay.app.domain.vip.database

import app.api.result.ApiServiceFactory
import app.cache2.TimedCache
import com.ebay.app.domain.vip.api.model.FlagAdBody
import com.ebay.app.domain.vip.api.model.FlagAdReasonList
import com.ebay.app.domain.vip.api.services.VipFlaggedAdsService
import dispatch.CoroutineDispatchers
import entities.AdIdKey
import entities.NewVipReportedAd
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FlaggedAdsRepository(
    private val database: FlaggedAdsDatabase,
    private val dispatcher: CoroutineDispatchers,
    private val apiClient: ApiServiceFactory,
    private val adCache: TimedCache<String, FlagAdReasonList> = TimedCache()
) {
    /**
     * Picks which local table holds the report and which one is cleaned up on failure.
     */
    enum class VipType {
        DEFAULT,
        NEW_VIP
    }

    /**
     * Stored report as shown back to the user, with the timestamp already turned into a date
     * string.
     */
    data class LocalReportedAd(
        val reason: String,
        val comment: String,
        val timestamp: String
    )

    private val service: VipFlaggedAdsService by lazy { createService() }

    private fun createService(): VipFlaggedAdsService = apiClient.createCapiService(VipFlaggedAdsService::class.java)

    /**
     * Uses the device's default locale and time zone, so a report saved at 00:30 UTC shows the
     * previous day on a device set to UTC-5.
     */
    private fun formatDate(milliseconds: Long): String {
        val date = Date(milliseconds)
        val format = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        return format.format(date)
    }

    /**
     * Returns null when no NEW_VIP report exists for adId. DEFAULT reports are never found here
     * because they go to a separate table.
     */
    suspend fun getLocalReportedAd(adId: String): LocalReportedAd? {
        val reportedAd = database.reportedAdDao().getById(adId)
        return reportedAd?.let {
            LocalReportedAd(
                reason = it.reason,
                comment = it.comment,
                timestamp = formatDate(it.timestamp)
            )
        }
    }

    /**
     * reason is sent to the server, while localReason is the text kept locally for NEW_VIP.
     */
    suspend fun setFlaggedAd(
        adId: String,
        comment: String,
        reason: String,
        email: String,
        localReason: String,
        vipType: VipType
    ): SubmitResult {
        // The local record is written before the request, so it exists while the request is in
        // flight and is removed below if the request fails.
        when (vipType) {
            VipType.DEFAULT -> {
                database.flaggedAdsDao().insert(AdIdKey(adId))
            }
            VipType.NEW_VIP -> {
                database.reportedAdDao().insert(
                    NewVipReportedAd(
                        id = adId,
                        reason = localReason,
                        comment = comment,
                        timestamp = System.currentTimeMillis()
                    )
                )
            }
        }

        // A non-successful response and each caught Exception become an ErrorResponse, so the
        // request itself never throws out of this method.
        val result = withContext(dispatcher.ioDispatcher) {
            try {
                val response = service.flagAd(adId, FlagAdBody(comment = comment, reason = reason, email = email))
                if (response.isSuccessful) {
                    SubmitResult.Success
                } else {
                    SubmitResult.ErrorResponse("We are unable to submit your report at this time. Please try again later.")
                }
            } catch (e: HttpException) {
                SubmitResult.ErrorResponse("We are unable to submit your report at this time. Please try again later.")
            } catch (e: IOException) {
                SubmitResult.ErrorResponse("Unable to contact the server at this time")
            } catch (e: Exception) {
                SubmitResult.ErrorResponse("Your session has timed out. Please login again to continue.")
            }
        }

        // Undo the local record when the report could not be submitted
        if (result is SubmitResult.ErrorResponse) {
            // Mirrors the insert branch above, so the same table that got the row loses it.
            when (vipType) {
                VipType.DEFAULT -> {
                    database.flaggedAdsDao().delete(AdIdKey(adId))
                }
                VipType.NEW_VIP -> {
                    database.reportedAdDao().deleteById(adId)
                }
            }
        }

        return result
    }

    /**
     * ErrorResponse carries a message meant to be shown to the user.
     */
    sealed class SubmitResult {
        data class ErrorResponse(val errorMessage: String) : SubmitResult()
        object Success : SubmitResult()
    }
}
