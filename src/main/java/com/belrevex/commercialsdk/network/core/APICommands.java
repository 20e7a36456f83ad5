package com.belrevex.commercialsdk.network.core;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface APICommands {

    /**
     * Gets the adConfiguration and bidders for specific group name
     *
     * @param groupName  name for group
     * @param query {@link QueryMap} additional query parameters
     * @return parsable response from services
     */
    @GET("v1/settings")
    Observable<JsonObject> getAdConfigurationForSpecificGroup(@Query("groupname") String groupName,
                                                @QueryMap Map<String, String> query);

    /**
     * Gets the adConfiguration and bidders for specific version id
     *
     * @param versionId  version id for group
     * @param query {@link QueryMap} additional query parameters
     * @return parsable response from services
     */
    @GET("v1/settings")
    Observable<JsonObject> getAdConfigurationForVersionId(@Query("versionId") String versionId,
                                            @QueryMap Map<String, String> query);


    /**
     * Gets the adConfiguration and bidders for a uuid
     *
     * @param uuid  uuid for this configuration
     * @param query  {@link QueryMap} additional query parameters
     * @return parsable response from services
     */
    @GET("v1/settings")
    Observable<JsonObject> getAdConfigurationForUUID(@Query("uuid") String uuid,
                                       @QueryMap Map<String, String> query);

    /**
     * tb ads network call
     *
     * @param configUrl  tb url for getting ads
     * @return parsable response from services
     */
    @GET
    public Observable<JsonObject> getTreebayAds(
            @Url String configUrl);

    /**
     * ecn ads network call
     *
     * @param configUrl  ecn url for getting ads
     * @return parsable response from services
     */
    @GET
    public Observable<JsonObject> getEcnAds(
            @Url String configUrl);

    /**
     * ecg ads network call for ecg native ads
     *
     * @param configUrl  ecg url for getting native ads
     * @param headers additional headers
     * @return parsable response from services
     */
    @GET
    public Observable<JsonObject> getEcgNativeAds(@Url String configUrl
            , @HeaderMap Map<String, String> headers);

}
