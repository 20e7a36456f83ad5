/*
 * Declares CAPI HTTP endpoints as a Retrofit interface: each method's annotations give the verb,
 * relative path and fixed query, and Retrofit builds the request from the arguments. Methods
 * returning Call are run by the caller through execute or enqueue, while the Single and
 * Completable ones need an RxJava 2 call adapter on the Retrofit instance. Path values must not be
 * null, whereas a null Query, Field or Header argument is left out of the request. Several
 * endpoints come in pairs that differ only in return type or in whether the username is in the
 * path.
 */
package com.ebay.app.common.networking;

import com.ebay.app.common.categories.models.RawMetaData;
import com.ebay.app.common.location.models.raw.RawCapiLocationSuggestionList;
import com.ebay.app.common.location.models.raw.RawLocations;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.extendedInfo.raw.RawCapiExtendedInfo;
import com.ebay.app.common.models.ad.raw.RawAdStatList;
import com.ebay.app.common.models.ad.raw.RawAttributeList;
import com.ebay.app.common.models.ad.raw.RawCapiAd;
import com.ebay.app.common.models.ad.raw.RawCapiPicture;
import com.ebay.app.common.models.ad.raw.TkAd;
import com.ebay.app.common.models.raw.RawCapiAdList;
import com.ebay.app.common.models.raw.RawRevealPhoneNumber;
import com.ebay.app.contactPoster.models.RawReplyTemplate;
import com.ebay.app.contactPoster.models.RawMelmeTecAttachmentResponse;
import com.ebay.app.contactPoster.models.RawMelmeTecConversation;
import com.ebay.app.contactPoster.models.RawMelmeTecEmail;
import com.ebay.app.contactPoster.models.raw.EchelonRequest;
import com.ebay.app.contactPoster.models.raw.EchelonResponse;
import com.ebay.app.quaveRia.models.raw.RawApplyPurchasedFeaturesRequestBody;
import com.ebay.app.quaveRia.models.raw.RawPaymentMethods;
import com.ebay.app.quaveRia.models.raw.RawPurchasableFeatureGroupList;
import com.ebay.app.flagAds.models.raw.RawFlagAdBody;
import com.ebay.app.flagAds.models.raw.RawFlagAdReasonList;
import com.ebay.app.search.models.RawCapiSavedSearch;
import com.ebay.app.search.models.RawCapiSavedSearchList;
import com.ebay.app.search.models.RawCapiSearchSuggestions;
import com.ebay.app.search.models.SearchMetaData;
import com.ebay.app.userAccount.models.MelmeTecResponse;
import com.ebay.app.userAccount.models.raw.RawCapiUserAuthentication;
import com.ebay.app.userAccount.models.raw.RawEditUserProfileBody;

import app.notification2.Notifications2;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import app.ad.delete.DeleteAdRequest;

@Deprecated
public interface CapiServiceJava {

	/**
	 * Only the HTTP status matters; the body is discarded as Void.
	 */
	@GET("users/registered/{id}")
	public Call<Void> checkUserRegistration(@Path("id") String socialId);

	/**
	 * Sent as a form-encoded body. Because autoRegistered is a boxed Boolean, null drops the
	 * socialAutoRegistration field.
	 */
	@POST("users/login")
	@FormUrlEncoded
	public Single<RawCapiUserAuthentication> authenticateUser(@Field("username") String emailAddress,
			@Field("password") String password,  @Field("rel") String rel,@Field("socialAutoRegistration") Boolean autoRegistered);

	/**
	 * Adds the fixed descr_no_format header to each call, and a null caller omits the channel
	 * header. getAdDetailsRX hits the same path but returns a Single.
	 */
	@GET("ads/{adId}")
	@Headers("descr_no_format: true")
	public Call<RawCapiAd> getAdDetails(@Path("adId") String adId, @Header("X-ECG-CAS-CHANNEL-ID") String caller);

    @GET("ads/{adId}")
    @Headers("descr_no_format: true")
    public Single<RawCapiAd> getAdDetailsRX(@Path("adId") String adId, @Header("X-ECG-CAS-CHANNEL-ID") String caller);

	/**
	 * Shares its fixed _in list with searchAds, and both return RawCapiAdList.
	 */
	@GET("ads/{adId}/similar-items?_in=title,description,price,price-frequency,highest-price,ad-type,ad-address.city,ad-address.state,ad-address.latitude,ad-address.longitude,pictures,category,locations,creation-date-time,start-date-time,user-id,rank,view-ad-count,features-active,link,phone,ad-source-id,user-logos,ad-channel-id,attributes,external-partner-listing,extended-info")
	public Call<RawCapiAdList> getSimilarAds(@Path("adId") String adId);

	@GET("ads/{adId}/extended-info/automatic_repost_ad")
	public Call<RawCapiExtendedInfo> getAutoRenewalStatus(@Path("adId") String adId);

	/**
	 * The page size is fixed at 20 in the path, and page is appended after it as a query
	 * parameter.
	 */
	@GET("users/{username}/ads?_in=title,description,price,highest-price,pictures,category,locations,creation-date-time,start-date-time,end-date-time,ad-status,ad-type,rank,view-ad-count,phone-click-count,map-view-count,features-active,feature-group-active,modification-date-time,phone,link,attributes,extended-info,ad-external-reference-id&size=20")
	public Call<RawCapiAdList> getUserAds(@Path("username") String username, @Query("page") int page);

	/**
	 * Sends the same descr_no_format header as getAdDetails, but looks the ad up under the owner's
	 * path with _expanded=true.
	 */
	@GET("users/{username}/ads/{adId}/?_in=title,price,highest-price,description,category,locations,ad-address,attributes,creation-date-time,start-date-time,end-date-time,pictures,ad-status,ad-type,phone,link,features-active,feature-group-active,rank,view-ad-count,phone-click-count,map-view-count,poster-contact-name,extended-info&_expanded=true")
    @Headers("descr_no_format: true")
	public Call<RawCapiAd> getUserAdDetails(@Path("username") String username, @Path("adId") String adId);

	/**
	 * adIds goes out as one query value, so several ids have to be joined before the call.
	 */
	@GET("users/{username}/stats")
	public Call<RawAdStatList> getAdsStats(@Path("username") String username, @Query("adIds") String adIds);

	/**
	 * Adding and removing a favorite use the same path, with PUT and DELETE.
	 */
	@PUT("users/{username}/watchlist/{adId}?_in=id")
	public Call<Void> addAdToUsersFavorites(@Path("username") String username, @Path("adId") String adId);

	@DELETE("users/{username}/watchlist/{adId}")
	public Call<Void> deleteAdFromUsersFavorites(@Path("username") String username, @Path("adId") String adId);


	/**
	 * The status enum fills the path through Retrofit's string conversion, by default its
	 * toString. Path order is username, status, adId, which differs from the parameter order.
	 */
	@PUT("users/{username}/ads/{status}/{adId}")
	public Call<Void> updateAdStatus(@Path("username") String username, @Path("adId") String adId, @Path("status") Ad.AdStatus adStatusUpdate);
	@DELETE("users/{username}/ads/{adId}")
	public Call<Void> deleteUserAd(@Path("username") String username, @Path("adId") String adId);

    /**
     * Retrofit's DELETE annotation does not allow a body, so HTTP with hasBody sends
     * DeleteAdRequest; deleteUserAd above is the bodiless form.
     */
    @HTTP(method = "DELETE", path = "users/{username}/ads/{adId}", hasBody = true)
    public Call<Void> deleteUserAdWithBody(@Path("username") String username, @Path("adId") String adId,
                                           @Body DeleteAdRequest body);

	/**
	 * postAd and postUserAd both send and receive TkAd and differ only in whether the username is
	 * in the path.
	 */
	@POST("ads")
	public Call<TkAd> postAd(@Body TkAd adInfo);
	
	@PUT("users/{username}/ads/{adId}")
	public Call<TkAd> updateUserAd(@Path("username") String username, @Path("adId") String adId, @Body TkAd adInfo);

	@POST("users/{username}/ads")
	public Call<TkAd> postUserAd(@Path("username") String username, @Body TkAd adInfo);

	/**
	 * The caller builds the RequestBody, including its media type. uploadAdImageRX is the same
	 * request returned as a Single.
	 */
	@POST("pictures")
	public Call<RawCapiPicture> uploadAdImage(@Body RequestBody file);

	@POST("pictures")
	public Single<RawCapiPicture> uploadAdImageRX(@Body RequestBody file);


	@GET("users/{username}/alerts")
	public Call<RawCapiSavedSearchList> getAllSavedSearches(@Path("username") String username, @Query("page") int page, @Query("size") int size);

	@GET("alerts")
	public Call<RawCapiSavedSearchList> getAllSavedSearchesSansUsernameInPath(@Query("page") int page, @Query("size") int size);

	@POST("alerts")
	public Call<RawCapiSavedSearch> createSavedSearch(@Body RawCapiSavedSearch savedSearch);

	@PUT("alerts/{alertId}")
	public Call<RawCapiSavedSearch> updateSavedSearch(@Path("alertId") String alertId, @Body RawCapiSavedSearch savedSearch);

	@DELETE("alerts/{alertId}")
	public Call<Void> deleteSavedSearch(@Path("alertId") String alertId);

    /**
     * provideCategories, category and query may be null, which leaves that parameter out; size is
     * primitive and always sent.
     */
    @GET("suggestions/ads")
    public Call<RawCapiSearchSuggestions> getSearchSuggestions(@Query("size") int size, @Query("provideCategories") Boolean provideCategories, @Query("categoryId") String category, @Query("q") String query);

    @GET("suggestions/locations")
    public Single<RawCapiLocationSuggestionList> getLocationSuggestions(@Query("q") String query);

	@GET("ads/search-metadata/{categoryId}")
	public Call<SearchMetaData> getCategoryMetadataForSearch(@Path("categoryId") String categoryId);

	@GET("ads/metadata/{categoryId}")
	public Single<RawMetaData> getCategoryMetaDataForPost(@Path("categoryId") String categoryId);

	@GET("ads/phone/{adId}")
	public Single<RawRevealPhoneNumber> getRevealPhoneNumber(@Path("adId") String adId);

	/**
	 * Entries in options are added as further query parameters, and Retrofit rejects a null value
	 * in them. Retrofit appends rather than merges, so a key that repeats includeTopAds, page or
	 * size appears twice.
	 */
	@GET("ads?_in=title,description,price,price-frequency,highest-price,ad-type,ad-address.city,ad-address.state,ad-address.latitude,ad-address.longitude,pictures,category,locations,creation-date-time,start-date-time,user-id,rank,view-ad-count,features-active,link,phone,ad-source-id,user-logos,ad-channel-id,attributes,external-partner-listing,extended-info")
	public Call<RawCapiAdList> searchAds(@QueryMap Map<String, String> options, @Query("includeTopAds") boolean includeTopAds, @Query("page") int page, @Query("size") int size);

    @GET("replies/reply-to-ad/metadata")
    public Call<RawReplyTemplate> getRawReplyTemplate(@Query("template") String template, @Header("X-ECG-CAS-CHANNEL-ID") String caller);

    @POST("replies/reply-to-ad")
    public Call<MelmeTecResponse> sendReplyEmail(@Body RawMelmeTecEmail email, @Query("copyMe") Boolean copyMe, @Header("X-ECG-CAS-CHANNEL-ID") String caller);

    /**
     * The fixed query asks for page 0, size 1 and only the id field, so at most one ad comes back
     * for the given search options.
     */
    @GET("ads?_in=id&includeTopAds=false&page=0&size=1")
    public Call<RawCapiAdList> getNewestAdInSearch(@QueryMap Map<String, String> options);

	/**
	 * Asks for zero ads of ACTIVE status with histogramsExpand=category, so the answer is carried
	 * by the histogram part of RawCapiAdList rather than its ad list.
	 */
	@GET("ads?ad-status=ACTIVE&page=0&histogramsExpand=category&size=0")
	public Call<RawCapiAdList> getCategoriesHistogram(@QueryMap Map<String, String> options);

	/**
	 * The caller builds the attachment RequestBody; adId travels as a query parameter, not in the
	 * path.
	 */
	@POST("replies/reply-file")
	public Call<RawMelmeTecAttachmentResponse> addReplyAttachment(@Query("adId") String adId, @Body RequestBody attachment);

	/**
	 * Requests only the id field of ads for the given userIds, and paging in the result carries
	 * numFound.
	 */
	@GET("ads?_in=id")
	public Call<RawCapiAdList> getUsersAdCount(@Query("userIds") String userIds);

	/**
	 * All three arguments are primitives, so each is always sent.
	 */
	@GET("locations")
	public Call<RawLocations> getNearestLocation(@Query("latitude")double latitude, @Query("longitude")double longitude, @Query("depth") int depth);

	@GET("replies/reply-to-ad-conversation/metadata/{adId}")
	public Call<RawMelmeTecConversation> getQuickReply(@Path("adId") String adId);
	
	/**
	 * Takes a full or relative URL at call time instead of a path template; a relative one
	 * resolves against the Retrofit base URL.
	 */
	@GET
    public Call<RawCapiExtendedInfo> getExtendedInfo(@Url String url);

	@GET("ads/delete-reasons")
	public Single<Object> getAdDeleteReasons();

	@POST("tns")
	public Call<EchelonResponse> rateLimitRequest(@Body EchelonRequest echelonRequest);

    /**
     * Completable reports only success or failure, and the response body is ignored.
     * serializedParamMap is sent as a single source value, so it must already be serialized.
     */
    @PUT("counters/ads/{counterType}/{adId}")
    public Completable incrementAdCounter(@Path("counterType") String counterType,
                                          @Path("adId") String adId,
                                          @Query("source") String serializedParamMap);

    /**
     * Uses PUT on this path, while repostAdWithAutoRenew below uses POST on the same path with
     * isAutomaticRepost.
     */
    @PUT("users/{username}/ads/repost/{adId}")
    public Call<Void> repostAd(@Path("username") String username, @Path("adId") String adId);

	/**
	 * Keyed by userId rather than by username like most of the users paths.
	 */
	@PATCH("users/{userId}/profile")
	public Call<Void> updateUserProfile(@Path("userId") String userId, @Body RawEditUserProfileBody userInfo);

	@GET("vrn/{vin}")
	public Call<Object> getAttributesForVin(@Path("vin") String vin, @Query("categoryId") String categoryId);

    @GET("attributes/metadata/{categoryId}/{attribute}")
    public Call<RawAttributeList> getAttributeAvailableValues(@Path("categoryId") String categoryId,
                                            @Path("attribute") String attribute,
                                            @QueryMap Map<String, String> options);

	@GET("attributes/metadata/{categoryId}/defaults")
	public Call<RawAttributeList> getDefaultsForAttributes(@Path("categoryId") String categoryId, @QueryMap Map<String, String> attributes);

	@GET("features/ad")
	public Call<RawPurchasableFeatureGroupList> getPurchasableFeatures(@QueryMap Map<String, String> options);

	@POST("features/ad/{adId}")
	public Call<Void> applyPurchasedFeatures(@Path("adId") String adId, @Body RawApplyPurchasedFeaturesRequestBody featureGroupIds);

	@POST("notifications")
    Call<Notifications2> subscribeToNotifications(@Body Notifications2 notifications);

    /**
     * As in deleteUserAdWithBody, HTTP with hasBody is used because DELETE cannot carry a body;
     * the user header is passed explicitly and is omitted when null.
     */
    @HTTP(method = "DELETE", path = "notifications", hasBody = true)
    Call<Notifications2> unsubscribeFromNotifications(@Header("X-ECG-Authorization-User") String header,
                                                      @Body Notifications2 notifications);

    @POST("users/{username}/ads/repost/{adId}")
    public Call<Void> repostAdWithAutoRenew(@Path("username") String username, @Path("adId") String adId,
                                            @Query("isAutomaticRepost") boolean isAutomaticRepost);

 	/**
 	 * The address is percent-encoded by Retrofit as a path value, and a null address throws before
 	 * any request is made.
 	 */
 	@POST("users/{emailAddress}/forgotpassword")
    public Call<Void> sendForgotPassword(@Path("emailAddress") String emailAddress);

	/**
	 * Either argument may be null, which drops that parameter.
	 */
	@GET("payments/supports")
	public Call<RawPaymentMethods> getSupportedPaymentMethods(@Query("locationId") String location,
			@Query("categoryId") String category);
	
	/**
	 * Only the status matters, since the response body is Void.
	 */
	@PUT("flags/ads/{adId}")
	public Call<Void> flagAd(@Path("adId") String adId, @Body RawFlagAdBody flag);

	@GET("flags/ads/reasons")
	public Call<RawFlagAdReasonList> flagAdReasons(@Query("categoryId") String category);
}
