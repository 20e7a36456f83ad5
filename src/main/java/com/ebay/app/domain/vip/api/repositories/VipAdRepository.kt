/*
 * Wraps three remote services for the ad view and turns each call into a result value, so callers
 * get errors as values instead of exceptions. Each suspend method moves to ioDispatcher, makes one
 * service call and maps HttpException, IOException and any other Exception, in that order, to an
 * error carrying a user-facing message. Enquiry form data becomes one of two request bodies,
 * depending on which submit method is used. Snapshot tabs are the only results kept in the shared
 * adCache, and the public mapping helpers turn HTTP codes and response statuses into results for
 * the submit methods.
 */
package com.ebay.app.domain.vip.api.repositories

import app.ad.details.AdDetailsResult
import app.ad.details.ApiError
import app.ad.details.ApiErrorMessage
import app.ad.details.ApiResult
import app.ad.details.ZentaLiaReportResult
import app.ad.details.CarsArticlesResult
import app.ad.details.ListingSearchResult
import app.ad.details.MakeOfferResponse
import app.ad.details.NetworkError
import app.ad.details.NoAdError
import app.ad.details.Response2 as Response
import app.ad.details.SnapshotTabsResult
import app.ad.details.SubmitUserReviewRequestBody
import app.ad.details.SubmitUserReviewResponse
import app.ad.details.UnauthorizedError
import app.ad.details.UserProfileResponse
import app.ad.details.UserReviews2 as UserReviewsDto
import app.cache2.TimedCache
import com.ebay.app.domain.vip.api.model.enquiryform.EnquiryFormRequestBodyCapi
import com.ebay.app.domain.vip.api.services.VipCapiService
import com.ebay.app.domain.vip.api.services.VipPapiService
import com.ebay.app.domain.vip.api.services.VipPapiV2Service
import com.ebay.app.domain.vip.ui.viewmodels.EnquiryFormData
import com.ebay.app.domain.vip.ui.views.utilities.ServiceReviews
import com.google.gson.JsonSyntaxException
import enquiry.model.EnquiryFormRequestBody
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException
import java.io.IOException
import kotlin.io.readText

/**
 * By default, results are cached with a timeout of 30 and calls run on Dispatchers.IO. Passing a
 * different dispatcher changes where every suspend method runs.
 */
class VipAdRepository(
    private val service: VipPapiV2Service,
    private val papiService: VipPapiService,
    private val capiService: VipCapiService,
    private val adCache: TimedCache<String, SnapshotTabsResult> = TimedCache<String, SnapshotTabsResult>().setTimeout(30L),
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    companion object

    /**
     * The ad id is sent as a string with a fixed en_AU locale. The flags isAutoRecord,
     * haveVehicleToTrade and shouldSendEmailCopy are not part of this body; submitEnquiryFormCapi
     * passes them as separate arguments.
     */
    private fun EnquiryFormData.toCapiRequestBody(): EnquiryFormRequestBodyCapi = EnquiryFormRequestBodyCapi(
        adId = this.adId.toString(),
        locale = "en_AU",
        username = this.name.trim(),
        phone = this.phone.trim(),
        emailAddress = this.email.trim(),
        message = this.message.trim()
    )

    /**
     * Keeps adId in its own type, while the CAPI body uses a string. Name, email, phone and
     * message are trimmed the same way in both bodies.
     */
    private fun EnquiryFormData.toPapiRequest(): EnquiryFormRequestBody = EnquiryFormRequestBody(
        adId = this.adId,
        name = this.name.trim(),
        email = this.email.trim(),
        phone = this.phone.trim(),
        message = this.message.trim()
    )

    /**
     * Reading the error body consumes its stream, so it can be read only once here. Codes other
     * than 401, 403 and 404 keep their number; for example, 500 becomes ApiError(status = 500).
     */
    private fun mapAdDetailsError(adId: String, code: Int, errorBody: ResponseBody?): ApiErrorMessage {
        return when (code) {
            401, 403 -> UnauthorizedError()
            404 -> {
                val body = errorBody?.charStream()?.readText()
                // A 404 body must match this ad's exact text to give the default NoAdError. For
                // example, with adId "123", the body "Ad for this ID 123 not found." gives
                // NoAdError(), while a missing, empty or different body gives NoAdError("Not
                // found").
                if (body.isNullOrEmpty() || body != "Ad for this ID $adId not found.") {
                    NoAdError("Not found")
                } else {
                    NoAdError()
                }
            }
            else -> ApiError(status = code)
        }
    }

    /**
     * Asks the service for 4 similar listings and at most 10 summary items. Because Exception is
     * caught last, only failures that are neither HTTP nor I/O end up as UnauthorizedError.
     */
    suspend fun fetchAdDetails(adId: String): AdDetailsResult = withContext(ioDispatcher) {
        try {
            val adDetails: AdDetailsResult = service.getAdDetails(
                adId = adId,
                similarListingsSize = 4,
                maxNumberOfSummary = 10
            )
            adDetails
        } catch (e: HttpException) {
            mapAdDetailsError(adId, e.code(), e.response()?.errorBody())
        } catch (e: IOException) {
            NetworkError()
        } catch (e: Exception) {
            UnauthorizedError()
        }
    }

    /**
     * HTTP failures and unexpected exceptions get the same message; only I/O failures are reported
     * as a missing network connection.
     */
    suspend fun fetchZentaLiaReport(reportId: String): ZentaLiaReportResult = withContext(ioDispatcher) {
        try {
            ZentaLiaReportResult.Success(papiService.getZentaLiaReport(reportId))
        } catch (e: HttpException) {
            ZentaLiaReportResult.Error("Something went wrong")
        } catch (e: IOException) {
            ZentaLiaReportResult.Error("No network connection")
        } catch (e: Exception) {
            ZentaLiaReportResult.Error("Something went wrong")
        }
    }

    /**
     * Every failure, HTTP or I/O, maps to the same Error value, so callers cannot tell the causes
     * apart.
     */
    suspend fun fetchCarsArticles(adId: String): CarsArticlesResult = withContext(ioDispatcher) {
        try {
            CarsArticlesResult.Success(service.getCarsArticles(adId))
        } catch (e: Exception) {
            CarsArticlesResult.Error("")
        }
    }

    suspend fun fetchSellerProfile(randomUserId: String): ApiResult<UserProfileResponse> = withContext(ioDispatcher) {
        try {
            // The inner try catches JsonSyntaxException and logs it before the outer handlers run.
            // JsonSyntaxException is a RuntimeException, so without the inner try it would reach
            // the generic Exception branch and not be logged.
            try {
                val profile = service.getSellerProfile(randomUserId)
                ApiResult.SuccessResult(profile)
            } catch (e: JsonSyntaxException) {
                Logger.instance.log("GET seller profile scheme validation error: ${e.message}")
                ApiResult.ErrorResult("Something went wrong")
            }
        } catch (e: HttpException) {
            ApiResult.ErrorResult("Something went wrong")
        } catch (e: IOException) {
            ApiResult.ErrorResult("No network connection")
        } catch (e: Exception) {
            ApiResult.ErrorResult("Something went wrong")
        }
    }

    suspend fun fetchSnapshotTabs(adId: String): SnapshotTabsResult = withContext(ioDispatcher) {
        // Expiry is asked of the cache as a whole, not of this adId's entry. A cached value is
        // returned only if one exists for the id and the cache reports that it has not expired;
        // otherwise the service is called again.
        val cachedItem = adCache.get(adId)
        if (cachedItem != null && !adCache.isExpired()) {
            cachedItem
        } else {
            try {
                val response = service.getSnapshotTabs(adId)
                // Only successful responses are stored. A failure is not cached, so the next call
                // for the same adId tries the network again.
                adCache.put(adId, SnapshotTabsResult.Success(response))
                SnapshotTabsResult.Success(response)
            } catch (e: Exception) {
                SnapshotTabsResult.Error("Something went wrong")
            }
        }
    }

    suspend fun fetchUserReviews(randomUserId: String,
                                 sortingStrategy: ServiceReviews.ServiceReviewSortingStrategy,
                                 page: Int,
                                 pageSize: Int): ApiResult<UserReviewsDto> = withContext(ioDispatcher) {
        try {
            try {
                // The sorting strategy is sent as its valueForBE; page and pageSize are passed on
                // unchanged. Schema errors are logged as in fetchSellerProfile.
                val userReviews = service.getUserReviews(randomUserId, sortingStrategy.valueForBE, page, pageSize)
                ApiResult.SuccessResult(userReviews)
            } catch (e: JsonSyntaxException) {
                Logger.instance.log("GET user reviews scheme validation error: ${e.message}")
                ApiResult.ErrorResult("Something went wrong")
            }
        } catch (e: HttpException) {
            ApiResult.ErrorResult("Something went wrong")
        } catch (e: IOException) {
            ApiResult.ErrorResult("No network connection")
        } catch (e: Exception) {
            ApiResult.ErrorResult("Something went wrong")
        }
    }

    suspend fun getPaymentOfferDetails(adId: String): ApiResult<MakeOfferResponse> = withContext(ioDispatcher) {
        // runCatching catches every throwable from the call, so any failure gives the same generic
        // message.
        runCatching {
            val response = service.getPaymentOfferDetails(adId)
            ApiResult.SuccessResult(response)
        }.getOrElse { ApiResult.ErrorResult("Something went wrong") }
    }

    /** Maps a failed enquiry submission to an error message intended to be shown to the user. */
    fun mapEnquirySubmitError(code: Int, errorBody: ResponseBody?): Response {
        // Only a 400 body is inspected. Every other code gives the generic message.
        return when (code) {
            400 -> {
                val body = errorBody?.charStream()?.readText()
                var userMessage = "Something went wrong"
                if (body != null) {
                    // A body that is not valid JSON is treated as an empty object, so it keeps the
                    // generic message.
                    val jsonObject = try { JSONObject(body) } catch (e: JSONException) { JSONObject() }
                    val phone = jsonObject.optString("phone", "")
                    val email = jsonObject.optString("email", "")
                    // The phone error takes precedence over the email error. For example,
                    // {"phone":"invalid","email":"missing"} shows the phone message, and
                    // {"email":"missing"} shows the email message.
                    if (phone == "invalid" || phone == "missing") {
                        userMessage = "Please enter a valid Australian phone number"
                    } else if (email == "invalid" || email == "missing") {
                        userMessage = "Please enter a valid email address"
                    }
                }
                Response.ErrorResponse(userMessage)
            }
            else -> Response.ErrorResponse("Something went wrong")
        }
    }

    /** This will return a generic error message intended to be shown to the user. */
    fun mapReviewSubmitError(errorCode: Int): ApiResult<Unit> {
        // Only 429 has its own message; every other code is generic.
        return when (errorCode) {
            429 -> ApiResult.ErrorResult("You submitted a review for this listing earlier today. Please try again later.")
            else -> ApiResult.ErrorResult("Something went wrong")
        }
    }

    /** Maps the review submission status to a result, with an error message intended to be shown to the user. */
    fun mapUserReviewResponse(response: SubmitUserReviewResponse): ApiResult<Unit> {
        return when (response.status) {
            "OK" -> ApiResult.SuccessResult(Unit)
            "ERROR" -> {
                when {
                    // A non-empty global message wins. Otherwise the first field error's message
                    // is used, and if there is none, the generic message.
                    !response.globalErrorMessage.isNullOrEmpty() -> ApiResult.ErrorResult(response.globalErrorMessage)
                    else -> ApiResult.ErrorResult(response.fieldErrors?.firstOrNull()?.errorMessage ?: "Something went wrong")
                }
            }
            else -> ApiResult.ErrorResult("Something went wrong")
        }
    }

    suspend fun searchForListings(adId: String): ListingSearchResult = withContext(ioDispatcher) {
        try {
            val response = papiService.searchForListings(adId)
            // A non-2xx response gives the generic error without reading the body.
            if (response.isSuccessful) {
                // An empty or null list, or a first listing with a null id, gives
                // "No listings found".
                response.body().orEmpty().firstOrNull()?.id?.let {
                    ListingSearchResult.Success(it)
                } ?: ListingSearchResult.Error("No listings found")
            } else {
                ListingSearchResult.Error("Something went wrong")
            }
        } catch (e: Exception) {
            ListingSearchResult.Error("Something went wrong")
        }
    }

    /**
     * Non-2xx responses and HttpException both go through mapEnquirySubmitError, so a 400 with
     * field errors gives the same message either way. Unexpected exceptions are reported as an
     * expired session.
     */
    suspend fun submitEnquiryForm(enquiryFormData: EnquiryFormData): Response = withContext(ioDispatcher) {
        try {
            val response = service.submitEnquiryForm(enquiryFormData.toPapiRequest())
            if (response.isSuccessful) {
                Response.Success
            } else {
                mapEnquirySubmitError(response.code(), response.errorBody())
            }
        } catch (e: HttpException) {
            mapEnquirySubmitError(e.code(), e.response()?.errorBody())
        } catch (e: IOException) {
            Response.ErrorResponse("No network connection")
        } catch (e: Exception) {
            Response.ErrorResponse("Your session has timed out. Please login again to continue.")
        }
    }

    /**
     * Unlike submitEnquiryForm, a failed response is not passed to mapEnquirySubmitError. Any
     * non-success code gives the generic message, so field-level phone and email errors are not
     * shown on this path.
     */
    suspend fun submitEnquiryFormCapi(enquiryFormData: EnquiryFormData): Response = withContext(ioDispatcher) {
        try {
            val response = capiService.submitEnquiryForm(
                enquiryFormData.toCapiRequestBody(),
                enquiryFormData.isAutoRecord,
                enquiryFormData.haveVehicleToTrade,
                enquiryFormData.shouldSendEmailCopy
            )
            return@withContext if (response.isSuccessful) {
                Response.Success
            } else {
                Response.ErrorResponse("Something went wrong")
            }
        } catch (e: HttpException) {
            Response.ErrorResponse("Something went wrong")
        } catch (e: IOException) {
            Response.ErrorResponse("No network connection")
        } catch (e: Exception) {
            Response.ErrorResponse("Your session has timed out. Please login again to continue.")
        }
    }

    suspend fun submitUserReview(requestData: SubmitUserReviewRequestBody): ApiResult<Unit> = withContext(ioDispatcher) {
        try {
            // Every field is sent as its own text/plain part; ids and scores are turned into
            // strings first.
            val mediaType = "text/plain".toMediaTypeOrNull()

            val response = service.submitUserReview(
                adId = requestData.adId.toString().toRequestBody(mediaType),
                title = requestData.title.toRequestBody(mediaType),
                content = requestData.content.toRequestBody(mediaType),
                reviewerEmail = requestData.reviewerEmail.toRequestBody(mediaType),
                scoreOverall = requestData.scoreOverall.toString().toRequestBody(mediaType),
                scoreReliability = requestData.scoreReliability.toString().toRequestBody(mediaType),
                scoreQuality = requestData.scoreQuality.toString().toRequestBody(mediaType),
                scoreFriendliness = requestData.scoreFriendliness.toString().toRequestBody(mediaType)
            )
            // A response that arrives is judged by its status field. HTTP errors go through
            // mapReviewSubmitError, where 429 gets its own message.
            mapUserReviewResponse(response)
        } catch (e: HttpException) {
            mapReviewSubmitError(e.code())
        } catch (e: IOException) {
            ApiResult.ErrorResult("No network connection")
        } catch (e: Exception) {
            ApiResult.ErrorResult("Something went wrong")
        }
    }
}
