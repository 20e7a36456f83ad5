/*
 * Sits between app code and the remote APIs: each method picks a service (CAPI, PAPI, their
 * alternates, the mockable service or the Braintree checkout service), issues the request and, for
 * most calls, attaches a mapper that turns the raw response into an app model. Services are built
 * lazily by the getters over the nullable backing fields and reused until clearServices drops the
 * CAPI and PAPI ones. Routing reads ApiConfig flags, ConfigProvider's isPapiSearchEnabled and
 * StateUtils.isAlternatePapiEnabled on every call, and several methods throw when their flag asks
 * for anything but CAPI. Results come back as Retrofit Calls, RxJava Singles or Completables, or
 * Kotlin Flows, and the companion object keeps one shared instance built with the default
 * dependencies.
 */
package com.ebay.app.common.data

import com.ebay.app.common.categories.models.Category
import com.ebay.app.common.categories.models.CategorySuggestionList
import com.ebay.app.common.config.ApiConfig
import com.ebay.app.common.config.ApiConfig.ApiType
import com.ebay.app.common.config.ConfigProvider
import com.ebay.app.common.location.models.Location
import com.ebay.app.common.models.AdList
import com.ebay.app.common.models.AdPicture
import com.ebay.app.common.models.AttributeData
import com.ebay.app.common.models.AttributeMapper
import com.ebay.app.common.models.VehicleInfo
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.models.ad.Ad.AdStatus
import com.ebay.app.common.models.ad.extendedInfo.raw.RawCapiExtendedInfo
import com.ebay.app.common.models.mapping.AdToRawAdMapper
import com.ebay.app.common.models.mapping.AdToTkAdMapper
import com.ebay.app.common.models.mapping.CapiAdListMapper
import com.ebay.app.common.models.mapping.CapiAdMapper
import com.ebay.app.common.models.mapping.CapiAdPictureMapper
import com.ebay.app.common.models.mapping.CapiAdStatsMapper
import com.ebay.app.common.models.mapping.CapiHistogramMapper
import com.ebay.app.common.models.mapping.DraftPapiAdMapper
import com.ebay.app.common.models.mapping.PapiHistogramMapper
import com.ebay.app.common.models.mapping.PapiHomeFeedAdListMapperRx
import com.ebay.app.common.models.mapping.TkAdMapper
import com.ebay.app.common.models.mapping.VoidMapper
import com.ebay.app.common.networking.BraintreeCheckoutService
import com.ebay.app.common.networking.CapiService
import com.ebay.app.common.networking.MockableService
import com.ebay.app.common.networking.PapiService
import com.ebay.app.common.notifications.models.Notification
import com.ebay.app.common.utils.StateUtils
import com.ebay.app.contactPoster.models.RawMelmeTecEmail
import com.ebay.app.contactPoster.models.ReplyTemplate
import com.ebay.app.contactPoster.models.mappers.CapiReplyTemplateMapper
import com.ebay.app.contactPoster.models.raw.EchelonRequest
import com.ebay.app.contactPoster.models.raw.EchelonResponse
import com.ebay.app.featurePurchase.models.raw.CarSummaryResponse
import com.ebay.app.featurePurchase.models.raw.RawPurchasableFeatureGroupList
import com.ebay.app.featurePurchase.networking.apis.PayFlowService
import com.ebay.app.flagAds.models.FlagAdReason
import com.ebay.app.flagAds.models.raw.RawFlagAdBody
import com.ebay.app.search.models.SearchHistogramData
import com.ebay.app.search.models.SearchMetaData
import com.ebay.app.search.models.SearchSuggestions
import com.ebay.app.search.models.mapping.CapiSavedSearchListMapper
import com.ebay.app.search.models.mapping.CapiSavedSearchMapper
import com.ebay.app.search.models.mapping.CapiSearchSuggestionsMapper
import com.ebay.app.search.models.mapping.PapiSearchAdListMapper
import com.ebay.app.search.models.mapping.SavedSearchToRawSavedSearchMapper
import com.ebay.app.search.savedSearch.models.SavedSearch
import com.ebay.app.search.savedSearch.models.SavedSearchList
import com.ebay.app.userAccount.models.GumtreeUser
import com.ebay.app.userAccount.models.MelmeTecResponse
import com.ebay.app.userAccount.models.SocialUser
import com.ebay.app.userAccount.models.UserAuthentication
import com.ebay.app.userAccount.models.mapping.PapiUserAuthenticationMapper
import com.ebay.app.userAccount.models.raw.RawPapiAccountActivationRequest
import com.ebay.app.userAccount.models.raw.RawPapiUserRegistrationRequest

import K7.AdDeleteReasonsConverter
import K7.AdDeleteReasonsResponse

import I7.AdDeleteReason

import i5.ReactiveWrapper

import io.reactivex.Completable
import io.reactivex.Single

import kotlin.jvm.JvmStatic

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import okhttp3.RequestBody

import q5.CapiServiceFactory
import q5.DeviceIdProvider
import q5.MockableServiceFactory
import q5.PapiServiceFactory
import q5.SingleMapping

import q8.Tag
import q8.UserProfileRating

import w5.NotificationsRequest
import v5.NotificationsMapper

import ma.PaymentResult
import ma.PaymentTokenRequest

import Oa.ResetPasswordBody
import Oa.UserGreeting
import Pa.UserGreetingMapper

import Ua.UserLogoutBody

import l8.QuickReply
import k8.QuickReplyMapper

import f7.FlagAdReasonsMapper

import d5.CategoryMapper
import d5.CategorySuggestionMapper

import o5.CapiLocationMapper
import m5.PapiLocationMapper

import lb.RxUtils

import retrofit2.Call
import retrofit2.Response

/**
 * Routes API calls to the CAPI, PAPI, mock and checkout services, choosing the back end for
 * each call from the [ApiConfig]. Services are created on first use and can be dropped with
 * [clearServices] so that they are rebuilt on the next call.
 */
class ApiProxy(
    private val capiServiceFactory: CapiServiceFactory = CapiServiceFactory(),
    private val papiServiceFactory: PapiServiceFactory = PapiServiceFactory(),
    private val payFlowServiceFactory: PayFlowService.Factory = PayFlowService.Factory(),
    private val mockableServiceFactory: MockableServiceFactory = MockableServiceFactory(),
    private val adToRawAdMapper: AdToRawAdMapper = AdToRawAdMapper(),
    private val adToTkAdMapper: AdToTkAdMapper = AdToTkAdMapper(),
    private val savedSearchToRawSavedSearchMapper: SavedSearchToRawSavedSearchMapper = SavedSearchToRawSavedSearchMapper(),
    private val apiConfig: ApiConfig = ConfigProvider.getInstance().apiConfig,
    private val stateUtils: StateUtils = StateUtils(),
    ) : ApiProxyInterface {

    /**
     * Backing field for the lazily built CAPI service; null means it was never built or was
     * dropped by clearServices, and the capiService getter then builds a new one from the factory.
     */
    private var _capiService: CapiService? = null
    private var _capiServiceAlt: CapiService? = null
    private var _papiService: PapiService? = null
    private var _papiServiceAlt: PapiService? = null
    private var _mockableService: MockableService? = null
    /**
     * The Braintree service is built by papiServiceFactory, not by a factory of its own, and
     * clearServices resets neither this field nor _mockableService, so both stay cached for the
     * life of the instance.
     */
    private var _braintreeCheckoutService: BraintreeCheckoutService? = null

    /**
     * Returns the cached service or, when the field is null, builds one, stores it with also and
     * returns it; e.g. the first CAPI call builds it, and every later CAPI call reuses it until
     * clearServices sets the field back to null.
     */
    private val capiService: CapiService
        get() = _capiService ?: capiServiceFactory.createCapiService().also { _capiService = it }

    /**
     * In this class the alternate CAPI service is used only by uploadAdImageRX.
     */
    private val capiServiceAlt: CapiService
        get() = _capiServiceAlt ?: capiServiceFactory.createCapiServiceAlt().also { _capiServiceAlt = it }

    private val papiService: PapiService
        get() = _papiService ?: papiServiceFactory.createPapiService().also { _papiService = it }

    /**
     * The alternate PAPI service is chosen only by getCategoriesHistogram and searchAds, and only
     * when stateUtils.isAlternatePapiEnabled() is true.
     */
    private val papiServiceAlt: PapiService
        get() = _papiServiceAlt ?: papiServiceFactory.createPapiServiceAlt().also { _papiServiceAlt = it }

    private val mockableService: MockableService
        get() = _mockableService ?: mockableServiceFactory.createMockableService().also { _mockableService = it }

    private val braintreeCheckoutService: BraintreeCheckoutService
        get() = _braintreeCheckoutService
            ?: papiServiceFactory.createBraintreeCheckoutService().also { _braintreeCheckoutService = it }

    /**
     * The request runs inside the flow builder, so nothing is sent, and the PAPI service is not
     * even fetched, until the Flow is collected; each new collection repeats the request and emits
     * one list.
     */
    override fun getCarParameters(parameterMap: Map<String, String>): Flow<List<String>> {
        return flow { emit(papiService.getCarParameters(parameterMap)) }
    }

    /**
     * PAPI only, whatever ApiConfig says: the raw Single is first turned into a UserAuthentication
     * by PapiUserAuthenticationMapper through SingleMapping.map, and the wrap and main-thread
     * switch follow.
     */
    override fun authenticateSocialUser(socialUser: SocialUser): Single<UserAuthentication> {
        // The mapped Single is wrapped, and its result is observed on the scheduler from
        // io.reactivex.android.schedulers.AndroidSchedulers.mainThread().
        return ReactiveWrapper.wrap(
            SingleMapping.map(papiService.authenticateSocialUser(socialUser), PapiUserAuthenticationMapper())
        )
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
    }

    /**
     * Same pipeline as authenticateSocialUser, differing only in the PAPI endpoint and the
     * GumtreeUser argument.
     */
    override fun authenticateUser(gumtreeUser: GumtreeUser): Single<UserAuthentication> {
        return ReactiveWrapper.wrap(
            SingleMapping.map(papiService.authenticateUser(gumtreeUser), PapiUserAuthenticationMapper())
        )
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
    }

    /**
     * The Ad is converted by adToTkAdMapper before posting to CAPI, and a fresh TkAdMapper maps
     * the response back into the Ad returned through the Call; unlike updateUserAd2, this mapper
     * gets no requestAd.
     */
    override fun postAd2(ad: Ad): Call<Ad> {
        val tkad = adToTkAdMapper.getTkAd(ad)

        return MappedCall(capiService.postAd(tkad), TkAdMapper())
    }

    /**
     * Only the ad's id is sent; VoidMapper pairs the CAPI call with the Call<Void> result.
     */
    override fun repostAd2(username: String, ad: Ad): Call<Void> {
        return MappedCall(capiService.repostAd(username, ad.id), VoidMapper())
    }

    /**
     * The config check throws at once, before any Call exists, so callers get the RuntimeException
     * synchronously rather than through the Call's callback.
     */
    override fun subscribeToNotifications2(notificationSet: Set<Notification>): Call<NotificationsRequest> {
        if (apiConfig.notificationsSubscribeApiType != ApiType.CAPI) {
            throw RuntimeException("Not yet implemented")
        }

        // We only support CAPI
        val request = NotificationsRequest(notificationSet)
        // One NotificationsMapper both builds the request body from the NotificationsRequest and
        // maps the response, so the body and the result come from the same mapper instance.
        val notificationsMapper = NotificationsMapper()
        return MappedCall(
            capiService.subscribeToNotifications(notificationsMapper.toBody(request)),
            notificationsMapper
        )
    }

    /**
     * In this class MappedCallWrapper is paired only with PAPI requests and MappedCall only with
     * CAPI ones.
     */
    override fun deleteDraft(): Call<Void> {
        return MappedCallWrapper(papiService.deleteDraft(), VoidMapper())
    }

    override fun deleteSavedSearch(alertId: String): Call<Void> {
        return MappedCall(capiService.deleteSavedSearch(alertId), VoidMapper())
    }

    override fun deleteUserAd(username: String, adId: String): Call<Void> {
        return MappedCall(capiService.deleteUserAd(username, adId), VoidMapper())
    }

    /**
     * The AdDeleteReason object is handed to CAPI as is; deleteUserAd is the same request without
     * a reason.
     */
    override fun deleteUserAdWithBody(
        username: String,
        adId: String,
        reason: AdDeleteReason
    ): Call<Void> {
        return MappedCall(
            capiService.deleteUserAdWithBody(username, adId, reason),
            VoidMapper()
        )
    }

    /**
     * Throws IllegalStateException synchronously when adDetailsApiType is anything other than
     * CAPI; prefetchChannel may be null and is passed through unchanged.
     */
    override fun getAdDetails2(ad: Ad, prefetchChannel: String?): Call<Ad> {
        if (apiConfig.adDetailsApiType != ApiType.CAPI) {
            throw IllegalStateException("getAdDetails() has not yet been migrated to PAPI")
        }

        // We only support CAPI
        val capiAdMapper = CapiAdMapper()
        // Gives the mapper the Ad that was requested, alongside the CAPI response it will map.
        capiAdMapper.requestAd = ad

        return MappedCall(
            capiService.getAdDetails(ad.id, prefetchChannel),
            capiAdMapper
        )
    }

    /**
     * The SavedSearch is converted to its raw CAPI form before sending, and CapiSavedSearchMapper
     * turns the response back into a SavedSearch.
     */
    override fun createSavedSearch2(savedSearch: SavedSearch): Call<SavedSearch> {
        val rawCapiSavedSearch = savedSearchToRawSavedSearchMapper.getRawCapiSavedSearch(savedSearch)
        return MappedCall(
            capiService.createSavedSearch(rawCapiSavedSearch),
            CapiSavedSearchMapper()
        )
    }

    override fun flagAd(adId: String, body: RawFlagAdBody): Call<Void> {
        return MappedCall(capiService.flagAd(adId, body), VoidMapper())
    }

    /**
     * The category id selects which flag reasons CAPI returns; FlagAdReasonsMapper turns them into
     * a List<FlagAdReason>.
     */
    override fun flagAdReasons(categoryId: String): Call<List<FlagAdReason>> {
        return MappedCall(
            capiService.flagAdReasons(categoryId),
            FlagAdReasonsMapper()
        )
    }

    /**
     * Shares its config check with unsubscribeFromNotificationsBatch; this one builds the body
     * with toBody, the batch one with toBatchBody.
     */
    override fun unsubscribeFromNotifications2(notificationSet: Set<Notification>): Call<NotificationsRequest> {
        if (apiConfig.notificationsUnsubscribeApiType != ApiType.CAPI) {
            throw RuntimeException("Not yet implemented")
        }

        // We only support CAPI
        val request = NotificationsRequest(notificationSet)
        val notificationsMapper = NotificationsMapper()
        // The device id comes from a new DeviceIdProvider on every call and is sent together with
        // the mapped body.
        return MappedCall(
            capiService.unsubscribeFromNotifications(
                DeviceIdProvider().deviceId,
                notificationsMapper.toBody(request)
            ),
            notificationsMapper
        )
    }

    /**
     * No MappedCall and no scheduler here: the converter takes the CAPI Single of the raw response
     * and returns a Single of the reason list.
     */
    override fun getAdDeleteReasons(): Single<List<AdDeleteReason>> {
        val converter = AdDeleteReasonsConverter()
        val adDeleteReasons: Single<AdDeleteReasonsResponse> = capiService.getAdDeleteReasons()
        return converter.toAdDeleteReasons(adDeleteReasons)
    }

    /**
     * Only ApiType.MAPI selects the mockable service; every other type, CAPI included, goes to
     * PAPI, and both branches subscribe on IO and observe on the main thread through RxUtils.
     */
    override fun getAllAvailableTags(): Single<List<Tag>> {
        if (apiConfig.generalApiType == ApiType.MAPI) {
            return RxUtils.subscribeOnIoObserveOnMain(
                mockableService.getAllAvailableTags()
            )!!
        } else {
            return RxUtils.subscribeOnIoObserveOnMain(
                papiService.getAllAvailableTags()
            )
        }
    }

    /**
     * Page and page size are passed to CAPI unchanged; CapiSavedSearchListMapper builds the
     * SavedSearchList.
     */
    override fun getAllSavedSearches(
        username: String,
        page: Int,
        pageSize: Int
    ): Call<SavedSearchList> {
        return MappedCall(
            capiService.getAllSavedSearches(username, page, pageSize),
            CapiSavedSearchListMapper()
        )
    }

    /**
     * The current attribute values go along with the category and attribute names, so CAPI can
     * answer the values available in that context; AttributeMapper maps the result.
     */
    override fun getAttributeAvailableValues(
        categoryId: String,
        attribute: String,
        attributeValues: Map<String, String>
    ): Call<List<AttributeData>> {
        return MappedCall(
            capiService.getAttributeAvailableValues(categoryId, attribute, attributeValues),
            AttributeMapper()
        )
    }

    /**
     * PAPI is used only when categoriesHistogramApiType is PAPI and the global isPapiSearchEnabled
     * flag is also on; otherwise the whole options map goes to CAPI.
     */
    override fun getCategoriesHistogram(searchOptions: Map<String, String>): Call<SearchHistogramData> {
        return if (apiConfig.categoriesHistogramApiType == ApiType.PAPI && ConfigProvider.getInstance().isPapiSearchEnabled) {
            val searchString = searchOptions["keyword"]
            val locationIdString = searchOptions["locationId"]
            // Missing or non-numeric values become null: e.g.
            // {"keyword":"bike","locationId":"3001","distance":"ten","categoryId":"18"} gives
            // searchString "bike", locationId 3001, radius null, categoryId 18. Any other keys in
            // the map are dropped on this path.
            val locationId = if (locationIdString == null) null else locationIdString.toIntOrNull()
            val radiusString = searchOptions["distance"]
            val radius = if (radiusString == null) null else radiusString.toIntOrNull()
            val categoryIdString = searchOptions["categoryId"]
            val categoryId = if (categoryIdString == null) null else categoryIdString.toIntOrNull()
            // The alternate PAPI service is chosen per call, so a change in StateUtils takes
            // effect on the next histogram request.
            if (stateUtils.isAlternatePapiEnabled()) {
                val observable = papiServiceAlt.getHistogram(searchString, categoryId, locationId, radius)
                MappedCallWrapper(observable, PapiHistogramMapper())
            } else {
                val observable = papiService.getHistogram(searchString, categoryId, locationId, radius)
                MappedCallWrapper(observable, PapiHistogramMapper())
            }
        } else {
            MappedCall(
                capiService.getCategoriesHistogram(searchOptions),
                CapiHistogramMapper()
            )
        }
    }

    /**
     * ClassMapper is given the target class, here SearchMetaData, for the CAPI response.
     */
    override fun getCategoryMetadataForSearch(categoryId: String): Call<SearchMetaData> {
        return MappedCall(
            capiService.getCategoryMetadataForSearch(categoryId),
            ClassMapper(SearchMetaData::class.java)
        )
    }

    /**
     * PAPI only, and unlike the tag and rating calls no scheduler is applied here; the caller's
     * subscription decides the threads.
     */
    override fun getCategorySuggestions(query: String): Single<CategorySuggestionList> {
        val call = papiService.getCategorySuggestions(query)
        return SingleMapping.map(call, CategorySuggestionMapper())
    }

    override fun getDefaultsForAttributes(
        categoryId: String,
        attributeValues: Map<String, String>
    ): Call<List<AttributeData>> {
        return MappedCall(
            capiService.getDefaultsForAttributes(categoryId, attributeValues),
            AttributeMapper()
        )
    }

    /**
     * Reads the single stored draft from PAPI; DraftPapiAdMapper turns it into an Ad.
     */
    override fun getDraft(): Call<Ad> {
        return MappedCallWrapper(papiService.getDraft(), DraftPapiAdMapper())
    }

    /**
     * The full extended-info URL is passed to CAPI, and the response is mapped into
     * RawCapiExtendedInfo.
     */
    override fun getExtendedInfo(extendedInfoUrl: String): Call<RawCapiExtendedInfo> {
        return MappedCall(
            capiService.getExtendedInfo(extendedInfoUrl),
            ClassMapper(
                RawCapiExtendedInfo::class.java
            )
        )
    }

    /**
     * Throws RuntimeException synchronously unless nearestLocationApiType is CAPI; the radius is
     * passed through as given.
     */
    override fun getNearestLocation(latitude: Double, longitude: Double, radius: Int): Call<Location> {
        if (apiConfig.nearestLocationApiType != ApiType.CAPI) {
            throw RuntimeException("Not yet implemented")
        }

        // We only support CAPI
        return MappedCall(
            capiService.getNearestLocation(latitude, longitude, radius), CapiLocationMapper()
        )
    }

    /**
     * Sends the same options map used for searches; CapiAdListMapper builds the AdList.
     */
    override fun getNewestAdInSearch(searchOptions: Map<String, String>): Call<AdList> {
        return MappedCall(
            capiService.getNewestAdInSearch(searchOptions),
            CapiAdListMapper()
        )
    }

    /**
     * The query map goes to CAPI unchanged, and the response is mapped into
     * RawPurchasableFeatureGroupList.
     */
    override fun getPurchasableFeatures(queryMap: Map<String, String>): Call<RawPurchasableFeatureGroupList> {
        return MappedCall(
            capiService.getPurchasableFeatures(queryMap),
            ClassMapper(
                RawPurchasableFeatureGroupList::class.java
            )
        )
    }

    /**
     * CAPI call keyed only by ad id; QuickReplyMapper builds the list.
     */
    override fun getQuickReply(adId: String): Call<List<QuickReply>> {
        return MappedCall(
            capiService.getQuickReply(adId),
            QuickReplyMapper()
        )
    }

    /**
     * The MAPI branch asks the mockable service without the user or conversation ids; any other
     * API type sends both to PAPI.
     */
    override fun getRatingPermissionForConversation(
        userId: String,
        conversationId: String
    ): Single<Any> {
        if (apiConfig.generalApiType == ApiType.MAPI) {
            return RxUtils.subscribeOnIoObserveOnMain(mockableService.getRatingPermissionForConversation())!!
        }
        return RxUtils.subscribeOnIoObserveOnMain(
            papiService.getRatingPermissionForConversation(userId, conversationId)
        )
    }

    /**
     * channelId may be null and is passed through; CapiReplyTemplateMapper builds the
     * ReplyTemplate.
     */
    override fun getRawReplyTemplate(
        templateName: String,
        channelId: String?
    ): Call<ReplyTemplate> {
        return MappedCall(
            capiService.getRawReplyTemplate(templateName, channelId),
            CapiReplyTemplateMapper()
        )
    }

    /**
     * provideCategories is nullable and forwarded as is, together with size, category and query.
     */
    override fun getSearchSuggestions(
        size: Int,
        provideCategories: Boolean?,
        categoryId: String,
        searchQuery: String
    ): Call<SearchSuggestions> {
        return MappedCall(
            capiService.getSearchSuggestions(size, provideCategories, categoryId, searchQuery),
            CapiSearchSuggestionsMapper()
        )
    }

    /**
     * Similar ads are looked up by ad id alone and mapped with CapiAdListMapper.
     */
    override fun getSimilarAds(adId: String): Call<AdList> {
        return MappedCall(
            capiService.getSimilarAds(adId),
            CapiAdListMapper()
        )
    }

    /**
     * Throws IllegalStateException synchronously unless userAdsApiType is CAPI; currentPage is
     * forwarded unchanged.
     */
    override fun getUserAds(loggedInUserId: String, currentPage: Int): Call<AdList> {
        if (apiConfig.userAdsApiType != ApiType.CAPI) {
            throw IllegalStateException("getUserAds() has not yet been migrated to PAPI")
        }

        // We only support CAPI
        return MappedCall(
            capiService.getUserAds(loggedInUserId, currentPage),
            CapiAdListMapper()
        )
    }

    /**
     * All three values are forwarded to CAPI together, and UserGreetingMapper builds the
     * UserGreeting.
     */
    override fun getUserGreetingForPasswordReset(
        userId: String,
        token: String,
        signature: String
    ): Call<UserGreeting> {
        return MappedCall(
            capiService.getUserGreetingForPasswordReset(userId, token, signature),
            UserGreetingMapper()
        )
    }

    /**
     * The count comes back as an AdList built by CapiAdListMapper, the same mapper used for ad
     * searches.
     */
    override fun getUsersAdCount(userId: String): Call<AdList> {
        return MappedCall(
            capiService.getUsersAdCount(userId),
            CapiAdListMapper()
        )
    }

    /**
     * Returns the PAPI Single directly, still holding the Retrofit Response, with no mapper and no
     * scheduler change.
     */
    override fun getVehicleInfo(
        registryCode: String,
        registryAuthority: String,
        identifier: String
    ): Single<Response<VehicleInfo>> {
        return papiService.getVehicleInfo(registryCode, registryAuthority, identifier)
    }

    /**
     * The eTag is forwarded to PAPI, and CategoryMapper builds the Category.
     */
    override fun getCategories2(eTag: String): Call<Category> {
        return MappedCallWrapper(
            papiService.getCategories(eTag),
            CategoryMapper()
        )
    }

    override fun homePageFeedRx(
        searchOptions: Map<String, String>,
        page: Int,
        pageSize: Int
    ): Single<List<Ad>> {
        // After observeOn, the flatMap with PapiHomeFeedAdListMapperRx runs on that scheduler and
        // turns the wrapped PAPI response into the List<Ad>.
        return ReactiveWrapper.wrap(papiService.homePageFeedRx(searchOptions, page, pageSize))
            .observeOn(Dm.a_2.b())
            .flatMap(PapiHomeFeedAdListMapperRx())
    }

    /**
     * Only the four CAPI and PAPI fields are reset, so the next call through their getters builds
     * new services from the factories; Calls created earlier keep the services they were made
     * with.
     */
    override fun clearServices() {
        _papiService = null
        _capiService = null
        _capiServiceAlt = null
        _papiServiceAlt = null
    }

    /**
     * The CAPI Completable is returned as is, with no scheduler applied; source may be null.
     */
    override fun incrementAdCounter(
        counterType: String,
        adId: String,
        source: String?
    ): Completable {
        val request = capiService.incrementAdCounter(counterType, adId, source)
        return request
    }

    /**
     * The three values are packed into one registration request, and the PAPI Call is returned
     * directly, without a mapper.
     */
    override fun registerNewUser2(
        email: String,
        password: String,
        displayName: String
    ): Call<Void> {
        val request = RawPapiUserRegistrationRequest(
            email, password,
            displayName
        )
        return papiService.registerNewUser(request)
    }

    /**
     * Same cold-Flow pattern as getCarParameters: the request is made on each collection.
     */
    override fun getCarSummaries(parameterMap: Map<String, String>): Flow<List<CarSummaryResponse>> {
        return flow { emit(papiService.getCarSummaries(parameterMap)) }
    }

    /**
     * Throws IllegalStateException synchronously unless userAdDetailsApiType is CAPI; differs from
     * getAdDetails2 by building CapiAdMapper with true and by calling the user-scoped endpoint
     * with loggedInUserId.
     */
    override fun getUserAdDetails2(loggedInUserId: String, ad: Ad): Call<Ad> {
        if (apiConfig.userAdDetailsApiType != ApiType.CAPI) {
            throw IllegalStateException("getUserAdDetails() has not yet been migrated to PAPI")
        }

        // We only support CAPI
        val capiAdMapper = CapiAdMapper(true)
        capiAdMapper.requestAd = ad

        return MappedCall(
            capiService.getUserAdDetails(
                loggedInUserId,
                ad.id
            ), capiAdMapper
        )
    }

    /**
     * The Ad is converted by adToTkAdMapper and posted under loggedInUsername; TkAdMapper maps the
     * response back into an Ad.
     */
    override fun postUserAd2(
        loggedInUsername: String,
        loggedInUserId: String,
        ad: Ad
    ): Call<Ad> {
        val tkad = adToTkAdMapper.getTkAd(ad)

        return MappedCall(
            capiService.postUserAd(loggedInUsername, tkad),
            TkAdMapper()
        )
    }

    /**
     * The ad list is sent as its string form, and the same AdList instance is given to
     * CapiAdStatsMapper to build the returned list.
     */
    override fun getAdsStats2(username: String, adList: AdList): Call<AdList> {
        return MappedCall(
            capiService.getAdsStats(username, adList.toString()), CapiAdStatsMapper(
                adList
            )
        )
    }

    /**
     * If getRawDraftPapiAd returns null, the !! throws NullPointerException before any request is
     * made.
     */
    override fun saveDraft(ad: Ad): Call<Void> {
        val rawPapiDraftAd = adToRawAdMapper.getRawDraftPapiAd(ad)
        return MappedCallWrapper(
            papiService.saveDraft(rawPapiDraftAd!!),
            VoidMapper()
        )
    }

    /**
     * The token is wrapped in an activation request, and the PAPI Call is returned directly.
     */
    override fun activateUser2(token: String): Call<Void> {
        val rawRequest = RawPapiAccountActivationRequest(token)
        return papiService.activateUser(rawRequest)
    }

    /**
     * Same conversion and mapping as createSavedSearch2, but the alertId picks the saved search to
     * replace.
     */
    override fun updateSavedSearch2(alertId: String, savedSearch: SavedSearch): Call<SavedSearch> {
        val rawCapiSavedSearch = savedSearchToRawSavedSearchMapper.getRawCapiSavedSearch(savedSearch)
        return MappedCall(
            capiService.updateSavedSearch(alertId, rawCapiSavedSearch),
            CapiSavedSearchMapper()
        )
    }

    /**
     * The id argument, not ad.id, picks the ad to update, and this TkAdMapper, unlike the one in
     * postAd2, is given the requested Ad.
     */
    override fun updateUserAd2(
        loggedInUsername: String,
        loggedInUserId: String,
        id: String,
        ad: Ad
    ): Call<Ad> {
        val tkad = adToTkAdMapper.getTkAd(ad)
        val tkAdMapper = TkAdMapper()
        tkAdMapper.requestAd = ad
        return MappedCall(
            capiService.updateUserAd(
                loggedInUsername, id, tkad
            ), tkAdMapper
        )
    }

    /**
     * The EchelonRequest goes to CAPI as is, and the response is mapped into EchelonResponse.
     */
    override fun rateLimitRequest(request: EchelonRequest): Call<EchelonResponse> {
        return MappedCall(
            capiService.rateLimitRequest(request),
            ClassMapper(EchelonResponse::class.java)
        )
    }

    /**
     * The ResetPasswordBody is sent unchanged for the given user.
     */
    override fun resetPassword(userId: String, body: ResetPasswordBody): Call<Void> {
        return MappedCall(
            capiService.resetPassword(
                userId,
                body
            ), VoidMapper()
        )
    }

    /**
     * Same gate, device id and mapper as unsubscribeFromNotifications2, but the body comes from
     * toBatchBody.
     */
    override fun unsubscribeFromNotificationsBatch(notificationSet: Set<Notification>): Call<NotificationsRequest> {
        if (apiConfig.notificationsUnsubscribeApiType != ApiType.CAPI) {
            throw RuntimeException("Not yet implemented")
        }

        // We only support CAPI
        val request = NotificationsRequest(notificationSet)
        val notificationsMapper = NotificationsMapper()
        return MappedCall(
            capiService.unsubscribeFromNotifications(
                DeviceIdProvider().deviceId,
                notificationsMapper.toBatchBody(
                    request
                )
            ),
            notificationsMapper
        )
    }

    override fun searchAds(
        searchOptions: Map<String, String>,
        includeTopAds: Boolean,
        page: Int,
        pageSize: Int
    ): Call<AdList> {
        // PAPI routing here uses the same categoriesHistogramApiType and isPapiSearchEnabled check
        // as getCategoriesHistogram, so both switch together.
        if (apiConfig.categoriesHistogramApiType == ApiType.PAPI && ConfigProvider.getInstance()
                .isPapiSearchEnabled
        ) {
            // "featuredWith" is passed separately from the other query parameters
            val transformedMap: MutableMap<String, String> = LinkedHashMap()
            for (key in searchOptions.keys) {
                if ("featuredWith" != key) {
                    transformedMap.put(key, searchOptions.getValue(key))
                }
            }
            val featuredWith = searchOptions.get("featuredWith")
            // Four ways in: no featuredWith uses the four-argument overload, and a present value
            // uses the five-argument one, each on the alternate or the main PAPI service. E.g.
            // {"q":"bike","featuredWith":"urgent"} sends {"q":"bike"} plus "urgent".
            val call = if (featuredWith == null) {
                if (stateUtils.isAlternatePapiEnabled()) {
                    papiServiceAlt.searchAds(
                        transformedMap, includeTopAds, page, pageSize
                    )
                } else {
                    papiService.searchAds(
                        transformedMap, includeTopAds, page, pageSize
                    )
                }
            } else {
                if (stateUtils.isAlternatePapiEnabled()) {
                    papiServiceAlt.searchAds(
                        transformedMap, includeTopAds, page, pageSize, featuredWith
                    )
                } else {
                    papiService.searchAds(
                        transformedMap, includeTopAds, page, pageSize, featuredWith
                    )
                }
            }
            return MappedCallWrapper(call, PapiSearchAdListMapper())
        }
        // The CAPI path gets the full original map, featuredWith included.
        return MappedCall(
            capiService.searchAds(
                searchOptions, includeTopAds, page, pageSize
            ), CapiAdListMapper()
        )
    }

    /**
     * The address is forwarded unchanged, and VoidMapper gives the Call<Void>.
     */
    override fun sendForgotPassword(emailAddress: String): Call<Void> {
        return MappedCall(
            capiService.sendForgotPassword(
                emailAddress
            ), VoidMapper()
        )
    }

    /**
     * Always goes to PAPI, whatever generalApiType says, and subscribes on IO and observes on the
     * main thread.
     */
    override fun sendOdinTrackingEvent(adId: String, reactionType: String): Completable {
        return RxUtils.subscribeOnIoObserveOnMain(
            papiService.sendOdinTrackingEvent(
                adId,
                reactionType
            )
        )
    }

    /**
     * copyMe and channelId may be null and are forwarded; the response is mapped into
     * MelmeTecResponse.
     */
    override fun sendReplyEmail(
        reply: RawMelmeTecEmail,
        copyMe: Boolean?,
        channelId: String?
    ): Call<MelmeTecResponse> {
        return MappedCall(
            capiService.sendReplyEmail(
                reply,
                copyMe,
                channelId
            ),
            ClassMapper(MelmeTecResponse::class.java)
        )
    }

    /**
     * The first call builds the Braintree service, and the Call is returned without mapping.
     */
    override fun submitPaymentTokenCheckout(body: PaymentTokenRequest): Call<PaymentResult> {
        return braintreeCheckoutService.submitPaymentTokenCheckout(body)
    }

    /**
     * Same eTag pattern as getCategories2, mapped by PapiLocationMapper.
     */
    override fun getLocations2(eTag: String): Call<Location> {
        return MappedCallWrapper(
            papiService.getLocations(eTag),
            PapiLocationMapper()
        )
    }

    /**
     * userId reaches only PAPI, and the MAPI branch ignores it; both branches share the RxUtils
     * scheduler setup.
     */
    override fun getUserProfileRating2(userId: Long): Single<UserProfileRating> {
        val call: Single<UserProfileRating>
        if (apiConfig.generalApiType == ApiType.MAPI) {
            call = mockableService.getUserProfileRating()
        } else {
            call = papiService.getUserProfileRating(userId)
        }
        return RxUtils.subscribeOnIoObserveOnMain(call)!!
    }

    /**
     * The AdStatus value is forwarded with the username and ad id, and VoidMapper gives the
     * Call<Void>.
     */
    override fun updateAdStatus(username: String, adId: String, status: AdStatus): Call<Void> {
        return MappedCall(
            capiService.updateAdStatus(
                username,
                adId,
                status
            ), VoidMapper()
        )
    }

    /**
     * Schedulers are set before the flatMap, so CapiAdPictureMapper runs on the main thread when
     * it builds the AdPicture.
     */
    override fun uploadAdImageRX(image: RequestBody): Single<AdPicture> {
        return RxUtils.subscribeOnIoObserveOnMain(
            capiServiceAlt.uploadAdImageRX(
                image
            )
        )
            .flatMap(CapiAdPictureMapper())
    }
    /**
     * The PAPI Call is returned directly, without a mapper.
     */
    override fun userLogout(body: UserLogoutBody): Call<Void> {
        return papiService.userLogout(body);
    }

    /**
     * Unlike the three-argument overload, this one yields the VehicleInfo itself rather than a
     * Retrofit Response.
     */
    override fun getVehicleInfo(nvic: String): Single<VehicleInfo> {
        return papiService.getVehicleInfo(nvic);
    }

    companion object {
        /**
         * Holds the instance getInstance created and returns on later calls.
         */
        private var sharedInstance: ApiProxyInterface? = null

        /**
         * Returns the shared instance, creating it with the default dependencies on first use.
         */
        @JvmStatic
        fun getInstance(): ApiProxyInterface {
            // The first call builds ApiProxy with every default, including the ApiConfig read from
            // ConfigProvider at that moment, and later calls return the same object.
            var instance = sharedInstance
            if (instance == null) {
                instance = ApiProxy()
                sharedInstance = instance
            }
            return instance
        }
    }
}
