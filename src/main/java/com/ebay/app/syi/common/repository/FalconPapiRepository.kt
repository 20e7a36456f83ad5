/*
 * Wraps each FalconPapiService call in a cold Flow, so a request runs only when the flow is
 * collected, and several methods can instead parse bundled form JSON. Draft, feature and listing
 * reads choose between that local JSON and the service. Form fields pass through toBundleField
 * before saveAd sends them. Two maps keep answers in memory: category suggestions keyed by query
 * and LandaNorState keyed by UrlParameterInfo. They are filled as flows are collected and nothing
 * in this class removes entries. Only applyPromoCode and checkout move their upstream work to
 * Dispatchers.IO; the others run in the collector's context.
 */
package com.ebay.app.syi.common.repository

import payment.checkout.ClientTokenResponse
import payment.checkout.FeatureIdentifier
import payment.checkout.PaymentResponse
import payment.checkout.PostBody
import com.ebay.app.syi.checkout.viewmodel.PaymentInfo
import com.ebay.app.syi.common.remoteservice.papi.FalconPapiService
import com.ebay.app.syi.feature.common.model.PurchasableFeatureSyi
import com.ebay.app.syi.pre.viewmodel.DraftAdModel
import com.google.gson.JsonSyntaxException
import com.google.gson.JsonElement
import com.velderex.categorylocation.models.location.Location
import com.velderex.utilities.JsonHelper
import app.component.SyiResponse
import ad.config.AdConfig
import ad.config.PostAdFormConfig
import features.toAdFeature
import app.syi.fielditem.FormField
import app.syi.fielditem.UrlParameterInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import logging.Logger
import postad.PostAdRequestBody
import postad.PostViewData
import postad.toLocationPostData
import app.adform.landanor.LandaNorState
import com.ebay.app.syi.adform.ui.dynamicviews.landanor.ConfidenceLevel
import retrofit2.HttpException
import app.promo.ApplyPromoCodeRequest
import app.promo.ApplyPromoCodeResponse
import retrofit2.http.QueryMap
import app.vehicle.params.AttributeMap
import app.vehicle.params.CarAdAttributes

/**
 * Repository class of SYI on Falcon.
 * Used to communicate with Papi for SYI.
 */
class FalconPapiRepository 
constructor(private val syiService: FalconPapiService) {
    // key is the search query, value is list of suggested categories
    internal val categorySuggestions = mutableMapOf<String, MutableList<String>>()
    // Holds the LandaNorState mapped from a service answer for each UrlParameterInfo; a hit skips
    // the network entirely.
    internal val priceSuggestions = mutableMapOf<UrlParameterInfo, LandaNorState>()

    /** The service the repository's requests go through (the flow blocks in this package call it). */
    internal val service: FalconPapiService get() = syiService

    // The local branch parses eagerly, when this method is called rather than when the flow is
    // collected, so malformed JSON throws to the caller right here.
    fun getDraftAd(usingLocal: Boolean): Flow<SyiResponse> =
        if (usingLocal) flowOf(parseDraftAd(PostAdFormConfig.getFormJson()))
        else flow { emit(syiService.getDraftAd()) }

    fun saveAd(
        categoryId: String,
        leafViewData: List<FormField>,
        location: Location?,
        adId: String?,
        isDraft: Boolean = false
    ): Flow<Any> {
        // Built eagerly at call time; fields whose toBundleField result is null are dropped from
        // the body.
        val bundleData =
            PostAdRequestBody(leafViewData.mapNotNull { toBundleField(it, location) })
        return flow {
            // Drafts are patched; otherwise a null adId creates a new ad and an adId replaces it.
            if (isDraft)
                emit(syiService.patchDraftAd(bundleData))
            else if (adId == null)
                emit(syiService.postAd(categoryId, bundleData))
            else
                emit(syiService.putAd(categoryId, adId, bundleData))
        }
    }

    fun updateZentaLiaReportInfo(
        adId: String,
        vin: String?,
        ppsrSelected: Boolean
    ): Flow<Unit> {
        // The service receives the flag as "y" or "n"; a null vin is passed through unchanged.
        val ppsrStr = if (ppsrSelected) "y" else "n"
        val attributes = CarAdAttributes(
            AttributeMap(carsPpsrSelectedS = ppsrStr, carsVinS = vin)
        )
        return flow {
            emit(syiService.updateZentaLiaReportInfo(adId, attributes))
        }
    }

    // Any failure in the delete is logged and replaced by Unit, so collectors always get one Unit
    // and cannot tell success from failure.
    fun deleteDraftAd(): Flow<Unit> =
        flow {
            syiService.deleteDraftAd()
            emit(Unit)
        }.catch {
            Logger.d(it)
            emit(Unit)
        }

    fun getSuggestedCategories(
        query: String,
        showLoading: () -> Unit
    ): Flow<List<String>> {
        // A cached hit returns at once and never calls showLoading.
        categorySuggestions[query]?.let {
            return flowOf(it)
        }
        // Called synchronously at call time, before the returned flow is collected.
        showLoading()
        return flow {
            val result = syiService.getSuggestedCategories(query).categories
            emit(result)
        }.map {
            // The cache is written only when a collected request succeeds; a failed request leaves
            // no entry, so the next call asks again.
            categorySuggestions[query] = it.toMutableList()
            it
        }
    }

    fun saveBundle(
        categoryId: String,
        adId: String,
        bundleData: PostAdRequestBody
    ): Flow<Unit> = flow {
        // The service result is emitted as the flow's Unit value.
        emit(syiService.saveBundle(categoryId, adId, bundleData))
    }

    fun applyPromoCode(
        promoCode: String,
        features: List<FeatureIdentifier>
    ): Flow<ApplyPromoCodeResponse> =
        flow {
            emit(
                syiService.applyPromoCode(
                    ApplyPromoCodeRequest(
                        promoCode,
                        features
                    )
                )
            )
        }.flowOn(Dispatchers.IO)

    fun checkout(
        features: List<PurchasableFeatureSyi>,
        paymentInfo: PaymentInfo,
        adId: String,
        promoCode: String?
    ): Flow<PaymentResponse?> =
        flow {
            emit(
                syiService.submitPaymentTokenCheckout(
                    PostBody(
                        features.map { it.toAdFeature(adId) },
                        promoCode,
                        paymentInfo.paymentNonce,
                        null,
                        paymentInfo.paymentMethod
                    )
                )
            )
        }.flowOn(Dispatchers.IO)

    // No dispatcher change here, so the call runs wherever the flow is collected.
    fun retrievePaymentClientToken(): Flow<ClientTokenResponse> =
        flow {
            emit(syiService.retrievePaymentClientToken())
        }

    fun getPriceSuggestState(parameterInfo: UrlParameterInfo): Flow<LandaNorState> {
        // Only answered lookups are cached. Errors from the catch below are never stored, so a
        // failed lookup is retried next time.
        priceSuggestions[parameterInfo]?.let {
            return flowOf(it)
        }
        return flow {
            emit(syiService.getLandaNor(parameterInfo.url, parameterInfo.parameterMap))
        }
            .map {
                // Only a "success" status gives a suggestion; it must carry all three prices.
                val landaNorState = if (it.status == "success") {
                    // Any of the three prices being null makes the !! throw a
                    // NullPointerException, which the catch below turns into the generic error.
                    // Example: low 100 and high 200 become the pair (100, 200).
                    LandaNorState.SuccessState(
                        it.midRange!!,
                        ConfidenceLevel.fromValue(it.confidence),
                        it.lowMidRange!! to it.highMidRange!!
                    )
                } else {
                    // Non-success answers are cached too, so the same server message is replayed
                    // for the same parameters.
                    LandaNorState.ErrorState(it.message!!, it.tip!!)
                }
                priceSuggestions[parameterInfo] = landaNorState
                landaNorState
            }.catch { exception ->
                val (title, tip) = if (exception is HttpException || exception is NullPointerException) {
                    "Whoops! Something went wrong" to "Please try again later."
                } else {
                    "Network connection error" to "We're having trouble connecting. Please check your network and try again."
                }
                emit(LandaNorState.ErrorState(title, tip))
            }
    }

    fun getFeatureFlow(
        adId: String?,
        selectAddOns: List<String>,
        isEditing: Boolean?,
        isRepost: Boolean?,
        usingLocal: Boolean
    ): Flow<SyiResponse> =
        if (usingLocal) {
            flowOf(loadLocalDraftAd())
        } 
        else {
            // With a null or empty adId the flow completes without emitting anything.
            if (!adId.isNullOrEmpty())
                flow {
                    emit(
                        syiService.featureByAdId(
                            adId,
                            if (selectAddOns.isNotEmpty()) selectAddOns.joinToString() else null,
                            isEditing,
                            isRepost
                        )
                    )
                }
            else
                emptyFlow()
        }

    // Missing content or a JsonSyntaxException both leave parseUi null, so the !! throws
    // NullPointerException. getFeatureFlow calls this eagerly, before any collection.
    private fun loadLocalDraftAd(): SyiResponse {
        val content = AdConfig.getAdComponentsJson()
        val parseUi = content?.let {
            try {
                JsonHelper.mapper.gson.fromJson(it, SyiResponse::class.java)
            } catch (e: JsonSyntaxException) {
                null
            }
        }
        return parseUi!!
    }

    fun validatePetSourceId(parameterInfo: UrlParameterInfo): Flow<String?> =
        flow {
            emit(syiService.validatePetSourceId(parameterInfo.url, parameterInfo.parameterMap))
        }
            .map { response ->
                // Null means the id is valid; otherwise the server's message or a generic one.
                if (response.valid == true) {
                    null
                } else {
                    response.exceptionMessage
                        ?: "Something wrong with verifying pet source id"
                }
            }

    // The element type is whatever regoLookup returns, inferred from the service.
    fun getCarInfo(state: String, rego: String) =
        flow {
            emit(syiService.regoLookup(state, rego))
        }

    fun getCarParameters(url: String, @QueryMap options: Map<String, String>): Flow<JsonElement> =
        flow {
            emit(syiService.getCarParameters(url, options))
        }

    fun getDraftAdInfo(): Flow<DraftAdModel> =
        flow {
            emit(syiService.getDraftAdInfo())
        }

    // In local mode the request is ignored and the bundled form JSON is parsed eagerly instead.
    fun getListingByCategory(getSyiUiDataRequest: GetSyiUiDataRequest, usingLocal: Boolean): Flow<SyiResponse> {
        return if (!usingLocal) {
            flow {
                // Without an adId the listing is searched by state, rego, similar ad and location.
                val request = getSyiUiDataRequest
                if (request.adId.isNullOrEmpty()) {
                    emit(syiService.listingByCategory(request.categoryId, request.state, request.rego, request.similarAdId, request.locationId))
                } else {
                    emit(syiService.listingByCategoryAndAd(request.categoryId, request.adId))
                }
            }
        } else {
            flowOf(parseDraftAd(PostAdFormConfig.getFormJson()))
        }
    }

   companion object {
        /**
         * Malformed JSON is swallowed here and surfaces as a NullPointerException from the !!
         * below, not as JsonSyntaxException.
         */
        fun parseDraftAd(content: String): SyiResponse {
            val draftAd = try {
                JsonHelper.mapper.gson.fromJson(content, SyiResponse::class.java)
            } catch (e: JsonSyntaxException) {
                null
            }
            return draftAd!!
        }

        /**
         * LOCATION_FIELD components take their value from the location argument and ignore
         * rawValue; every other component uses rawValue. A null value yields null, which saveAd
         * then leaves out of the request body.
         */
        fun toBundleField(viewData: FormField, location: Location?): PostViewData? {
            val fieldViewData = viewData.viewData
            val value =
                if (fieldViewData.componentType == "LOCATION_FIELD")
                    location.toLocationPostData()
                else
                    viewData.rawValue
            return value?.let { PostViewData(fieldViewData, it) }
        }
    }
}
