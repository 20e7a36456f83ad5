/*
 * Routes the app's data requests to one of several backend services: CAPI, PAPI, a fallback PAPI
 * host, a mockable service or a Braintree checkout service. Each request comes back as a Retrofit
 * Call, an RxJava Single or a Completable. Each service is built by its factory on first use
 * through a lazy getter and kept in a nullable cache field until clearCachedData drops it. Most
 * CAPI calls are wrapped in a LoadState with a mapper for their response type, while PAPI data
 * calls use RawLoadState or Rx mapping helpers. Where both backends could serve a request, the
 * ApiConfig setting picks the route, and several methods accept only the CAPI setting and throw
 * otherwise.
 */
package app.api.proxy

import app.network.CapiServiceFactory
import com.ebay.app.common.networking.MockableServiceFactory
import app.network.PapiServiceFactory
import app.network.RxMappers
import app.network.UserAuthProvider
import bn.SchedulerUtils
import com.ebay.app.common.categories.models.Category
import com.ebay.app.common.config.ApiConfig
import com.ebay.app.common.config.ApiConfig.ApiType
import com.ebay.app.common.data.ApiProxyInterface
import com.ebay.app.common.location.models.Location
import com.ebay.app.common.models.AdList
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.models.mapping.AdToRawAdMapper
import com.ebay.app.common.models.mapping.AdToTkAdMapper
import com.ebay.app.common.models.mapping.CapiAdListMapper
import com.ebay.app.common.models.mapping.CapiAdMapper
import com.ebay.app.common.models.mapping.CapiAdStatsMapper
import com.ebay.app.common.models.mapping.CapiHistogramMapper
import com.ebay.app.common.models.mapping.PapiHistogramMapper
import com.ebay.app.common.models.mapping.PapiHomeFeedAdListMapperRx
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
import com.ebay.app.quaveRia.models.raw.RawPurchasableFeatureGroupList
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
import app.quickreply.QuickReplyMapper
import spans.Span
import payment.checkout.PaymentResponse
import payment.checkout.PostBody
import fd.NotificationSettingsMapper
import notifications.NotificationsBody
import ratings.RatingSummary
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlin.jvm.JvmStatic
import lg.FlagAdReasonMapper
import mc.CategoryMapper
import logout.LogoutRequest
import app.config4.AppConfig
import retrofit2.Call
import io.reactivex.schedulers.Schedulers
import app.rx.SingleUtils
import app.ad.delete.DeleteAdRequest
import app.location3.LocationMapper
import app.location4.LocationMapper as NearestLocationMapper

/**
 * The effect of this class is to serve as a switch between the first and second backends when
 * they both have the capability to service some data call.
 */
class ApiProxyImpl(
        private val capiFactory: CapiServiceFactory = CapiServiceFactory(),
        private val papiFactory: PapiServiceFactory = PapiServiceFactory(),
        private val payFlowFactory: PayFlowService.Factory = PayFlowService.Factory(),
        private val mockableFactory: MockableServiceFactory = MockableServiceFactory(),
        private val adToRawAdMapper: AdToRawAdMapper = AdToRawAdMapper(),
        private val adToTkAdMapper: AdToTkAdMapper = AdToTkAdMapper(),
        private val savedSearchToRawSavedSearchMapper: SavedSearchToRawSavedSearchMapper = 
            SavedSearchToRawSavedSearchMapper(),
        private val apiConfig: ApiConfig = AppConfig.getInstance().apiConfig,
        private val stateUtils: StateUtils = StateUtils()
) : ApiProxyInterface {

    /**
     * Cache for the CAPI service; null means the next read of capiService asks the factory for a
     * new one.
     */
    private var capiServiceCache: CapiService? = null
    private var capiServiceBackup: CapiService? = null
    /**
     * Cache for the main PAPI service, filled by the papiService getter and emptied by
     * clearCachedData.
     */
    private var papiServiceCache: PapiService? = null
    /**
     * Cache for the fallback PAPI service, which is read only by the search and histogram requests
     * when the alternate host is chosen.
     */
    private var papiServiceAltCache: PapiService? = null
    /**
     * Cache for the mockable service, read only by getUserRx on the MAPI ratings path;
     * clearCachedData leaves it set.
     */
    private var mockableServiceCache: MockableService? = null
    /**
     * Cache for the Braintree checkout service; clearCachedData leaves it set, so it lives as long
     * as this proxy.
     */
    private var braintreeCheckoutServiceCache: BraintreeCheckoutService? = null

    /**
     * Builds the fallback PAPI service on first read and returns that same instance afterwards,
     * until clearCachedData sets the cache back to null.
     */
    private val papiServiceAlt: PapiService
        get() {
            // Copying the mutable property into a local lets the compiler smart-cast it to
            // non-null after the check and assignment, which it cannot do on the var field itself.
            var result = papiServiceAltCache
            if (result == null) {
                result = papiFactory.createFallbackPapiService()
                papiServiceAltCache = result
            }
            return result
        }

    /**
     * Same lazy pattern as papiServiceAlt, but built by the PAPI factory's Braintree method; only
     * submitPaymentTokenCheckout reads it.
     */
    private val braintreeCheckoutService: BraintreeCheckoutService
        get() {
            var result = braintreeCheckoutServiceCache
            if (result == null) {
                result = papiFactory.createBraintreeCheckoutService()
                braintreeCheckoutServiceCache = result
            }
            return result
        }

    /**
     * Backs most calls in this class; the first read after construction or after clearCachedData
     * triggers createCapiService.
     */
    private val capiService: CapiService
        get() {
            var result = capiServiceCache
            if (result == null) {
                result = capiFactory.createCapiService()
                capiServiceCache = result
            }
            return result
        }

    /**
     * Built by its own factory; only the MAPI branch of getUserRx uses it.
     */
    private val mockableService: MockableService
        get() {
            var result = mockableServiceCache
            if (result == null) {
                result = mockableFactory.createService()
                mockableServiceCache = result
            }
            return result
        }

    /**
     * Main PAPI service, used for authentication, registration, categories, locations, home feed,
     * ratings, tracking and logout, and for search when the alternate host is off.
     */
    private val papiService: PapiService
        get() {
            var result = papiServiceCache
            if (result == null) {
                result = papiFactory.createPapiService()
                papiServiceCache = result
            }
            return result
        }

    /**
     * Holds the process-wide proxy handed to callers that do not construct their own.
     */
    companion object InstanceProvider {

        /**
         * Null until the first getInstance call and again after reset.
         */
        private var cachedInstance: ApiProxyInterface? = null

        @JvmStatic
        fun getInstance(): ApiProxyInterface {
            // The shared proxy is built with every constructor default, so it takes the ApiConfig
            // that AppConfig holds at that moment and keeps that reference until reset lets a new
            // instance be built.
            var instance = cachedInstance
            if (instance == null) {
                instance = ApiProxyImpl()
                cachedInstance = instance
            }
            return instance
        }

        /** Drops the shared proxy, so the next getInstance builds a new one. */
        @JvmStatic
        fun reset() {
            cachedInstance = null
        }
    }

    /**
     * {@InheritDoc}
     */
    override fun saveUserAd(username: String, ad: Ad): Call<Void> {
        // Reposts by ad id alone; the rest of the Ad is not sent, and the empty response is mapped
        // by VoidMapper.
        val capiCall = capiService.repostAd(username, ad.id)
        return LoadState(capiCall, VoidMapper())
    }

    /**
     * {@InheritDoc}
     */
    override fun authenticateSocialUser(socialUser: SocialUser): Single<UserAuthentication> {
        // The raw PAPI response goes through PapiUserAuthenticationMapper via RxMappers, then
        // SingleUtils wraps it, and results are delivered on the Android main thread.
        val papiCall = papiService.authenticateSocialUser(socialUser)
        return SingleUtils.wrap(RxMappers.mapRawResponse(papiCall, PapiUserAuthenticationMapper()))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * {@InheritDoc}
     */
    override fun authenticateUser(gumtreeUser: GumtreeUser): Single<UserAuthentication> {
        // Same chain as authenticateSocialUser; only the PAPI endpoint differs.
        val papiCall = papiService.authenticateUser(gumtreeUser)
        return SingleUtils.wrap(RxMappers.mapRawResponse(papiCall, PapiUserAuthenticationMapper()))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * {@InheritDoc}
     */
    override fun updateNotificationSettings(notificationSet: Set<Notification>): Call<NotificationsBody> {
        // Only CAPI can serve this request; any other configured ApiType throws before a call is
        // built.
        if (apiConfig.getSubscribeToNotifications() != ApiType.CAPI) {
            throw RuntimeException("Not yet implemented")
        }

        // One NotificationSettingsMapper instance both builds the request body here and is handed
        // to LoadState with the call.
        val body = NotificationsBody(notificationSet)
        val mapper = NotificationSettingsMapper()
        val capiCall = capiService.subscribeToNotifications(mapper.toSubscribeBody(body))
        return LoadState(capiCall, mapper)
    }

    /**
     * {@InheritDoc}
     */
    override fun getAdForPrefetch(ad: Ad, prefetchChannel: String?): Call<Ad> {
        // With any backend other than CAPI configured for ad details, this throws
        // IllegalStateException instead of returning a call.
        if (apiConfig.getAdDetails() != ApiType.CAPI) {
            throw IllegalStateException("getAdDetails() has not yet been migrated to PAPI")
        }

        val call = capiService.getAdDetails(ad.id, prefetchChannel)
        val mapper = CapiAdMapper()
        // The requesting Ad is set on the mapper before it is wrapped, so the mapper already holds
        // it when the response is mapped.
        mapper.setRequestAd(ad)
        return LoadState(call, mapper)
    }

    /**
     * {@InheritDoc}
     */
    override fun createSavedSearch2(savedSearch: SavedSearch): Call<SavedSearch> {
        // The domain SavedSearch is converted to the CAPI raw form first; the response comes back
        // as a SavedSearch through CapiSavedSearchMapper.
        val raw = savedSearchToRawSavedSearchMapper.getRawCapiSavedSearch(savedSearch)
        val call = capiService.createSavedSearch(raw)
        val mapper = CapiSavedSearchMapper()
        return LoadState(call, mapper)
    }

    /**
     * {@InheritDoc}
     */
    override fun deleteSavedSearch(alertId: String): Call<Void> {
        // Deletion has no response body to map, so VoidMapper is paired with the call.
        val call = capiService.deleteSavedSearch(alertId)
        val mapper = VoidMapper()
        return LoadState(call, mapper)
    }

    /**
     * {@InheritDoc}
     */
    override fun deleteUserAd(username: String, adId: String): Call<Void> {
        val call = capiService.deleteUserAd(username, adId)
        val mapper = VoidMapper()
        return LoadState(call, mapper)
    }

    override fun deleteUserAdWithBody(username: String, adId: String, reason: DeleteAdRequest?): Call<Void> {
        // The reason may be null and is forwarded to CAPI as given.
        val call = capiService.deleteUserAdWithBody(username, adId, reason)
        val mapper = VoidMapper()
        return LoadState(call, mapper)
    }

    /**
     * {@InheritDoc}
     */
    override fun subscribeNotifications(notificationSet: Set<Notification>): Call<NotificationsBody> {
        if (apiConfig.getUnsubscribeToNotifications() != ApiType.CAPI) {
            throw RuntimeException("Not yet implemented")
        }

        val body = NotificationsBody(notificationSet)
        val mapper = NotificationSettingsMapper()
        val capiCall = capiService.unsubscribeFromNotifications(UserAuthProvider().userAuth, mapper.toSubscribeBody(body))
        return LoadState(capiCall, mapper)
    }

    /**
     * {@InheritDoc}
     */
    override fun getCategory(eTag: String): Call<Category> {
        // The eTag goes to PAPI with the request, and the call is wrapped in RawLoadState, the
        // wrapper this class uses for its PAPI data paths, not LoadState.
        val call = papiService.getCategories(eTag)
        val mapper = CategoryMapper()
        return RawLoadState(call, mapper)
    }

    /**
     * {@InheritDoc}
     */
    override fun flagAd(adId: String, body: RawFlagAdBody): Call<Void> {
        val call = capiService.flagAd(adId, body)
        val mapper = VoidMapper()
        return LoadState(call, mapper)
    }

    /**
     * {@InheritDoc}
     */
    override fun flagAdReasons(categoryId: String): Call<List<FlagAdReason>> {
        // Reasons are fetched per category id and turned into a list of FlagAdReason by
        // FlagAdReasonMapper.
        val call = capiService.flagAdReasons(categoryId)
        val mapper = FlagAdReasonMapper()
        return LoadState(call, mapper)
    }

    /**
     * {@InheritDoc}
     */
    override fun clearCachedData() {
        // Only the CAPI service and both PAPI services are dropped, so the next request through
        // them builds fresh instances; the mockable and Braintree caches keep their services.
        capiServiceCache = null
        papiServiceCache = null
        capiServiceBackup = null
        papiServiceAltCache = null
    }

    /**
     * {@InheritDoc}
     */
    override fun getAllSavedSearches(username: String, page: Int, size: Int): Call<SavedSearchList> {
        val call = capiService.getAllSavedSearches(username, page, size)
        val mapper = CapiSavedSearchListMapper()
        return LoadState(call, mapper)
    }

    /**
     * {@InheritDoc}
     */
    override fun getCategoriesHistogram(searchOptions: Map<String, String>): Call<SearchHistogramData> {
        // Both the ApiConfig search setting and the AppConfig flag must point to PAPI; if either
        // does not, the request falls through to CAPI with the options map unchanged.
        if (apiConfig.getSearchAds() == ApiType.PAPI && AppConfig.getInstance().isSearchOnPapiEnabled) {
            val keyword = searchOptions["keyword"]
            // Missing or unparseable numbers become null instead of throwing: "12" gives 12, while
            // "abc" or an absent key gives null. The keyword is passed as is and may be null.
            val categoryId = searchOptions["categoryId"]?.toIntOrNull()
            val locationIds = searchOptions["locationId"]?.toIntOrNull()
            val distance = searchOptions["distance"]?.toIntOrNull()
            // The alternate-host flag is read on every request, so changing it affects the next
            // histogram or search without clearing any cache.
            val service = when {
                stateUtils.isUseAlternateHost -> papiServiceAlt
                else -> papiService
            }
            val call = service.getCategoriesHistogram(keyword, categoryId, locationIds, distance)
            return RawLoadState(call, PapiHistogramMapper())
        }

        val call = capiService.getCategoriesHistogram(searchOptions)
        val mapper = CapiHistogramMapper()
        return LoadState(call, mapper)
    }

    /**
     * {@InheritDoc}
     */
    override fun getCategoryMetadataForSearch(categoryId: String): Call<SearchMetaData> {
        val call = capiService.getCategoryMetadataForSearch(categoryId)
        // RawValueMapper returns the parsed SearchMetaData unchanged, or, for a null body, a new
        // instance from the class's no-argument constructor.
        val mapper = RawValueMapper(SearchMetaData::class.java)
        return LoadState(call, mapper)
    }

    /**
     * {@InheritDoc}
     */
    override fun getNearestLocation(lat: Double, lon: Double, distance: Int): Call<Location> {
        // Same CAPI-only guard as the others. The location4 LocationMapper is imported under an
        // alias because the location3 LocationMapper used by getLocation has the same simple name.
        if (apiConfig.getNearestLocation() != ApiType.CAPI) {
            throw RuntimeException("Not yet implemented")
        }

        return LoadState(capiService.getNearestLocation(lat, lon, distance), NearestLocationMapper())
    }

    /**
     * {@InheritDoc}
     */
    override fun getNewestAdInSearch(searchOptions: Map<String, String>): Call<AdList> {
        // Shares CapiAdListMapper with getSimilarAds, getUserAds, getUsersAdCount and the CAPI
        // search path, so all of them yield an AdList.
        val call = capiService.getNewestAdInSearch(searchOptions)
        return LoadState(call, CapiAdListMapper())
    }

    /**
     * {@InheritDoc}
     */
    override fun getPurchasableFeatures(queryMap: Map<String, String>): Call<RawPurchasableFeatureGroupList> {
        val call = capiService.getPurchasableFeatures(queryMap)
        // The raw feature group list passes through RawValueMapper unchanged; a null body becomes
        // a new instance, which requires a no-argument constructor.
        val mapper = RawValueMapper(RawPurchasableFeatureGroupList::class.java)
        return LoadState(call, mapper)
    }

    /**
     * {@InheritDoc}
     */
    override fun getQuickReply(adId: String): Call<List<Span>> {
        // QuickReplyMapper turns the CAPI response into the list of Span values.
        val call = capiService.getQuickReply(adId)
        return LoadState(call, QuickReplyMapper())
    }

    /**
     * {@InheritDoc}
     */
    override fun getRawReplyTemplate(templateName: String, channelId: String?): Call<ReplyTemplate> {
        val call = capiService.getRawReplyTemplate(templateName, channelId)
        val mapper = CapiReplyTemplateMapper()
        return LoadState(call, mapper)
    }

    /**
     * {@InheritDoc}
     */
    override fun getSearchSuggestions(size: Int,
                                      provideCategories: Boolean?,
                                      categoryId: String,
                                      searchQuery: String): Call<SearchSuggestions> {
        // provideCategories may be null and is forwarded to CAPI as given.
        val capiCall = capiService.getSearchSuggestions(size, provideCategories, categoryId, searchQuery)
        return LoadState(capiCall, CapiSearchSuggestionsMapper())
    }

    /**
     * {@InheritDoc}
     */
    override fun getSimilarAds(adId: String): Call<AdList> {
        return LoadState(capiService.getSimilarAds(adId), CapiAdListMapper())
    }

    /**
     * {@InheritDoc}
     */
    override fun getUserAds(loggedInUserId: String, currentPage: Int): Call<AdList> {
        // CAPI-only guard: any other configured backend for user ads throws IllegalStateException.
        if (apiConfig.getUserAds() != ApiType.CAPI) {
            throw IllegalStateException("getUserAds() has not yet been migrated to PAPI")
        }
        return LoadState(capiService.getUserAds(loggedInUserId, currentPage), CapiAdListMapper())
    }

    /**
     * {@InheritDoc}
     */
    override fun getUsersAdCount(userId: String): Call<AdList> {
        return LoadState(capiService.getUsersAdCount(userId), CapiAdListMapper())
    }

    /**
     * {@InheritDoc}
     */
    override fun registerUser(email: String, password: String, displayName: String): Call<Void> {
        val registrationRequest = RawPapiUserRegistrationRequest(email, password, displayName)
        // The PAPI call is returned directly, with no mapper or state wrapper, so the caller
        // receives the raw Retrofit Call.
        return papiService.registerNewUser(registrationRequest)
    }

    /**
     * {@InheritDoc}
     */
    override fun homePageFeedRx(searchOptions: Map<String, String>, page: Int, pageSize: Int): Single<List<Ad>> {
        // observeOn(io) puts the flatMap with PapiHomeFeedAdListMapperRx on an IO thread, and,
        // unlike the authentication methods, nothing moves the result back to the main thread.
        val call = papiService.homePageFeedRx(searchOptions, page, pageSize)
        return SingleUtils.wrap(call)
                .observeOn(Schedulers.io())
                .flatMap(PapiHomeFeedAdListMapperRx())
    }

    override fun updateAdForUser(loggedInUserId: String, ad: Ad): Call<Ad> {
        // CAPI-only guard for the user-scoped ad details endpoint.
        if (apiConfig.getUserAdDetails() != ApiType.CAPI) {
            throw IllegalStateException("getUserAdDetails() has not yet been migrated to PAPI")
        }

        val call = capiService.getUserAdDetails(loggedInUserId, ad.id)
        // Unlike getAdForPrefetch, this builds CapiAdMapper with true, and the requesting Ad is
        // again set on the mapper before wrapping.
        val mapper = CapiAdMapper(true)

        mapper.setRequestAd(ad)
        return LoadState(call, mapper)
    }

    /**
     * {@InheritDoc}
     */
    override fun incrementAdCounter(counterType: String, adId: String, source: String?): Completable {
        // The CAPI Completable is returned with no scheduler changes, so the caller decides where
        // it subscribes and observes.
        return capiService.incrementAdCounter(counterType, adId, source)
    }

    /**
     * {@InheritDoc}
     */
    override fun updateUserAds(username: String, adList: AdList): Call<AdList> {
        // The id string sent to the stats endpoint is whatever AdList.toString produces, while
        // CapiAdStatsMapper receives the original list itself.
        val adIdString = adList.toString()
        val call = capiService.getAdsStats(username, adIdString)
        return LoadState(call, CapiAdStatsMapper(adList))
    }

    /**
     * {@InheritDoc}
     */
    override fun invalidateToken(token: String): Call<Void> {
        val invalidateTokenRequest = RawPapiAccountActivationRequest(token)
        return papiService.activateUser(invalidateTokenRequest)
    }

    /**
     * {@InheritDoc}
     */
    override fun updateSavedSearch2(alertId: String, savedSearch: SavedSearch): Call<SavedSearch> {
        // Same raw conversion as createSavedSearch2, with the alert id naming the saved search to
        // replace.
        val raw = savedSearchToRawSavedSearchMapper.getRawCapiSavedSearch(savedSearch)
        val call = capiService.updateSavedSearch(alertId, raw)
        val mapper = CapiSavedSearchMapper()
        return LoadState(call, mapper)
    }

    /**
     * {@InheritDoc}
     */
    override fun unsubscribeNotifications(notificationSet: Set<Notification>): Call<NotificationsBody> {
        // Only CAPI can serve this; any other configured ApiType throws before a request is built.
        if (apiConfig.getUnsubscribeToNotifications() != ApiType.CAPI) {
            throw RuntimeException("Not yet implemented")
        }

        val body = NotificationsBody(notificationSet)
        val mapper = NotificationSettingsMapper()
        // A new UserAuthProvider is created on each call to supply the user auth sent with the
        // request.
        val capiCall = capiService.unsubscribeFromNotifications(UserAuthProvider().userAuth, mapper.toUnsubscribeBody(body))
        return LoadState(capiCall, mapper)
    }

    /**
     * {@InheritDoc}
     */
    override fun getLocation(eTag: String): Call<Location> {
        // Uses the location3 LocationMapper with RawLoadState, matching the PAPI pattern of
        // getCategory.
        val call = papiService.getLocations(eTag)
        val mapper = LocationMapper()
        return RawLoadState(call, mapper)
    }

    /**
     * {@InheritDoc}
     */
    override fun getUserRx(userId: Long): Single<RatingSummary> {
        val result: Single<RatingSummary>
        // With ratings set to MAPI, the mockable service is used and userId is not sent; every
        // other ApiType goes to PAPI with the id. Both paths subscribe on IO and observe on main.
        result = if (apiConfig.getRatings() == ApiType.MAPI) {
            SchedulerUtils.subscribeOnIoObserveOnMain(mockableService.getUserProfileRating())
        } else {
            SchedulerUtils.subscribeOnIoObserveOnMain(papiService.getUserProfileRating(userId))
        }
        return result
    }

    /**
     * {@InheritDoc}
     */
    override fun rateLimitRequest(request: EchelonRequest): Call<EchelonResponse> {
        // The EchelonResponse passes through RawValueMapper unchanged, or becomes a new instance
        // when the body is null.
        val call = capiService.rateLimitRequest(request)
        val mapper = RawValueMapper<EchelonResponse>(EchelonResponse::class.java)
        return LoadState(call, mapper)
    }

    /**
     * {@InheritDoc}
     */
    override fun searchAds(searchOptions: Map<String, String>, includeTopAds: Boolean, page: Int, pageSize: Int): Call<AdList> {
        // PAPI is chosen only when the ApiConfig setting and the AppConfig flag both allow it;
        // otherwise CAPI handles the search.
        return if (apiConfig.getSearchAds() == ApiType.PAPI && AppConfig.getInstance().isSearchOnPapiEnabled) {
            val service = when {
                stateUtils.isUseAlternateHost -> papiServiceAlt
                else -> papiService
            }

            // Copies every option except featuredWith, which PAPI takes as a separate array
            // argument.
            val filteredOptions = mutableMapOf<String, String>()
            for (option in searchOptions) {
                if (option.key != "featuredWith") {
                    filteredOptions[option.key] = option.value
                }
            }

            // For example, {keyword=bike, featuredWith=top} sends the map {keyword=bike} plus
            // arrayOf("top"); without the key, an empty array is sent.
            val optionalFeaturedWith = searchOptions["featuredWith"]?.let {
                arrayOf(it)
            } ?: emptyArray()

            val call = service.searchAds(filteredOptions, includeTopAds, page, pageSize, optionalFeaturedWith)
            val mapper = PapiSearchAdListMapper()
            RawLoadState(call, mapper)
        } else {

            // The CAPI path keeps featuredWith inside the options map and sends it unchanged.
            val call = capiService.searchAds(searchOptions, includeTopAds, page, pageSize)
            val mapper = CapiAdListMapper()
            LoadState(call, mapper)
        }
    }

    /**
     * {@InheritDoc}
     */
    override fun sendForgotPassword(emailAddress: String): Call<Void> {
        // The forgot-password response has no body to map, so VoidMapper is used.
        val call = capiService.sendForgotPassword(emailAddress)
        val mapper = VoidMapper()
        return LoadState(call, mapper)
    }

    /**
     * {@InheritDoc}
     */
    override fun sendOdinTrackingEvent(adId: String, reactionType: String): Completable {
        // SchedulerUtils makes the PAPI Completable subscribe on IO and deliver its completion on
        // the main thread.
        return SchedulerUtils.subscribeOnIoObserveOnMain(papiService.sendOdinTrackingEvent(adId, reactionType))
    }

    /**
     * {@InheritDoc}
     */
    override fun sendReplyEmail(reply: RawMelmeTecEmail, copyMe: Boolean?, channelId: String?): Call<MelmeTecResponse> {
        val call = capiService.sendReplyEmail(reply, copyMe, channelId)
        // The reply response passes through RawValueMapper, with a new MelmeTecResponse created
        // when the body is null.
        val mapper = RawValueMapper<MelmeTecResponse>(MelmeTecResponse::class.java)
        return LoadState(call, mapper)
    }

    /**
     * {@InheritDoc}
     */
    override fun submitPaymentTokenCheckout(body: PostBody): Call<PaymentResponse> {
        // Goes straight to the Braintree service without a mapper; the first call here builds that
        // service.
        return braintreeCheckoutService.submitPaymentTokenCheckout(body)
    }

    /**
     * {@InheritDoc}
     */
    override fun updateAdStatus(username: String, adId: String, status: Ad.AdStatus): Call<Void> {
        // The status enum is forwarded to CAPI with the username and ad id, and the empty response
        // is mapped by VoidMapper.
        val call = capiService.updateAdStatus(username, adId, status)
        val mapper = VoidMapper()
        return LoadState(call, mapper)
    }

    /**
     * {@InheritDoc}
     */
    override fun userLogout(body: LogoutRequest): Call<Void> {
        // The raw PAPI call is returned directly, as in registerUser, with no mapping.
        return papiService.userLogout(body)
    }
}
