/*
 * Declares the remote operations the app calls for locations, categories, ads, saved searches,
 * search, replies, notifications, accounts and payments, all behind one interface so callers never
 * depend on an implementation. Most members hand back a Retrofit Call, so the caller decides
 * whether to run it synchronously or asynchronously. A few use RxJava Single or Completable
 * instead, and clearCachedData returns nothing at all. Parameters typed as nullable (such as
 * channelId, interactionId or provideCategories) are the only ones callers may leave out.
 */
package com.ebay.app.common.data

import app.ad.delete.DeleteAdRequest
import com.ebay.app.common.categories.models.Category
import com.ebay.app.common.location.models.Location
import com.ebay.app.common.models.AdList
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.notifications.models.Notification
import com.ebay.app.contactPoster.models.RawMelmeTecEmail
import com.ebay.app.contactPoster.models.ReplyTemplate
import com.ebay.app.contactPoster.models.raw.EchelonRequest
import com.ebay.app.contactPoster.models.raw.EchelonResponse
import com.ebay.app.quaveRia.models.raw.RawPurchasableFeatureGroupList
import com.ebay.app.flagAds.models.FlagAdReason
import com.ebay.app.flagAds.models.raw.RawFlagAdBody
import com.ebay.app.search.models.SearchHistogramData
import com.ebay.app.search.models.SearchMetaData
import com.ebay.app.search.models.SearchSuggestions
import com.ebay.app.search.savedSearch.models.SavedSearch
import com.ebay.app.search.savedSearch.models.SavedSearchList
import com.ebay.app.userAccount.models.GumtreeUser
import com.ebay.app.userAccount.models.MelmeTecResponse
import com.ebay.app.userAccount.models.SocialUser
import com.ebay.app.userAccount.models.UserAuthentication
import io.reactivex.Completable
import io.reactivex.Single
import logout.LogoutRequest
import notifications.NotificationsBody
import payment.checkout.PaymentResponse
import payment.checkout.PostBody
import spans.Span
import ratings.RatingSummary
import retrofit2.Call
import retrofit2.http.Body

/**
 * Each Call is a Retrofit request that is only sent once the caller executes or enqueues it;
 * members returning Completable or Single do not use Call.
 */
interface ApiProxyInterface {
    /**
     * The caller supplies the etag string, and the response arrives as a Location wrapped in a
     * Call.
     */
    fun getLocation(etag: String): Call<Location>

    fun getCategory(etag: String): Call<Category>

    fun rateLimitRequest(request: EchelonRequest): Call<EchelonResponse>
    fun updateAdForUser(loggedInUserId: String, ad: Ad): Call<Ad>
    fun deleteUserAd(username: String, adId: String): Call<Void>
    /**
     * Same path and response type as deleteUserAd, but it also carries a request object, which may
     * be null.
     */
    fun deleteUserAdWithBody(
        username: String,
        adId: String,
        deleteAdRequest: DeleteAdRequest?
    ): Call<Void>
    /**
     * Returns an AdList rather than a number, so the count has to be read from the returned list.
     */
    fun getUsersAdCount(userId: String): Call<AdList>
    fun getUserAds(loggedInUserId: String, currentPage: Int): Call<AdList>
    fun getAllSavedSearches(username: String, page: Int, size: Int): Call<SavedSearchList>
    fun getNewestAdInSearch(searchOptions: Map<String, String>): Call<AdList>
    /**
     * Paging is explicit: the caller passes both the page index and the page size, alongside a
     * flag for top ads.
     */
    fun searchAds(
        searchParams: Map<String, String>,
        includeTopAds: Boolean,
        page: Int,
        pageSize: Int
    ): Call<AdList>

    fun getCategoryMetadataForSearch(categoryId: String): Call<SearchMetaData>
    fun getSearchSuggestions(
        searchLimit: Int,
        provideCategories: Boolean?,
        categoryId: String,
        query: String
    ): Call<SearchSuggestions>

    /**
     * Completable carries no value, only completion or an error, so callers learn nothing beyond
     * whether the increment went through.
     */
    fun incrementAdCounter(interactionType: String, adId: String, interactionId: String?): Completable
    fun flagAd(id: String, body: RawFlagAdBody): Call<Void>
    fun flagAdReasons(categoryId: String): Call<List<FlagAdReason>>
    /**
     * Both create and update return the SavedSearch from the response, which callers can use in
     * place of the object they sent.
     */
    fun createSavedSearch2(search: SavedSearch): Call<SavedSearch>
    fun deleteSavedSearch(alertId: String): Call<Void>
    fun updateSavedSearch2(
        alertId: String,
        savedSearch: SavedSearch
    ): Call<SavedSearch>

    fun getAdForPrefetch(ad: Ad, prefetchUrl: String?): Call<Ad>
    fun getCategoriesHistogram(searchParams: Map<String, String>): Call<SearchHistogramData>
    /**
     * This is the only member with no return value, so the caller gets no request or stream to
     * observe.
     */
    fun clearCachedData()
    fun getRawReplyTemplate(
        templateName: String,
        channelId: String?
    ): Call<ReplyTemplate>

    fun sendReplyEmail(
        reply: RawMelmeTecEmail,
        blindCarbon: Boolean?,
        channelId: String?
    ): Call<MelmeTecResponse>

    fun getPurchasableFeatures(urlParams: Map<String, String>): Call<RawPurchasableFeatureGroupList>
    fun getSimilarAds(adId: String): Call<AdList>
    fun getNearestLocation(latitude: Double, longitude: Double, radius: Int): Call<Location>

    /**
     * Subscribe, unsubscribe and update share one shape: each sends a set of Notification values
     * and gets a NotificationsBody back.
     */
    fun subscribeNotifications(notificationsSet: Set<Notification>): Call<NotificationsBody>

    fun unsubscribeNotifications(notificationsSet: Set<Notification>): Call<NotificationsBody>
    fun updateNotificationSettings(notificationsSet: Set<Notification>): Call<NotificationsBody>
    fun getQuickReply(adPostingId: String): Call<List<Span>>

    fun saveUserAd(userId: String, ad: Ad): Call<Void>
    fun updateAdStatus(userId: String, adId: String, adStatus: Ad.AdStatus): Call<Void>
    fun updateUserAds(userId: String, adList: AdList): Call<AdList>

    fun registerUser(email: String, pwd: String, name: String): Call<Void>
    fun sendForgotPassword(email: String): Call<Void>

    /**
     * Returns Single rather than Call, unlike most members here.
     */
    fun authenticateUser(user: GumtreeUser): Single<UserAuthentication>

    /**
     * Like authenticateUser, this yields a Single of UserAuthentication, so both login paths
     * produce the same result type.
     */
    fun authenticateSocialUser(socialUser: SocialUser): Single<UserAuthentication>

    fun invalidateToken(token: String): Call<Void>
    fun userLogout(@Body body: LogoutRequest): Call<Void>
    fun submitPaymentTokenCheckout(@Body body: PostBody): Call<PaymentResponse>

    fun sendOdinTrackingEvent(adId: String, interactionType: String): Completable

    /**
     * Unlike searchAds, this returns a plain list of Ad inside a Single rather than an AdList in a
     * Call.
     */
    fun homePageFeedRx(searchOptions: Map<String, String>, page: Int, pageSize: Int): Single<List<Ad>>

    /**
     * Takes a Long id, not the String ids used elsewhere, and yields a RatingSummary rather than a
     * user model.
     */
    fun getUserRx(userId: Long): Single<RatingSummary>
}
