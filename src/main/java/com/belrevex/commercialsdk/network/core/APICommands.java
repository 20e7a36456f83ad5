package com.belrevex.commercialsdk.network.core;

import com.google.gson.l_2;

import io.reactivex.q_2;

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
    q_2<l_2> getAdConfigurationForSpecificGroup(@Query("groupname") String groupName,
                                                @QueryMap Map<String, String> query);

    /**
     * Gets the adConfiguration and bidders for specific version id
     *
     * @param versionId  version id for group
     * @param query {@link QueryMap} additional query parameters
     * @return parsable response from services
     */
    @GET("v1/settings")
    q_2<l_2> getAdConfigurationForVersionId(@Query("versionId") String versionId,
                                            @QueryMap Map<String, String> query);


    /**
     * Gets the adConfiguration and bidders for a uuid
     *
     * @param uuid  uuid for this configuration
     * @param query  {@link QueryMap} additional query parameters
     * @return parsable response from services
     */
    @GET("v1/settings")
    q_2<l_2> getAdConfigurationForUUID(@Query("uuid") String uuid,
                                       @QueryMap Map<String, String> query);

    /**
     * tb ads network call
     *
     * @param configUrl  tb url for getting ads
     * @return parsable response from services
     */
    @GET
    public q_2<l_2> getTreebayAds(
            @Url String configUrl);

    /**
     * ecn ads network call
     *
     * @param configUrl  ecn url for getting ads
     * @return parsable response from services
     */
    @GET
    public q_2<l_2> getEcnAds(
            @Url String configUrl);

    /**
     * ecg ads network call for ecg native ads
     *
     * @param configUrl  ecg url for getting native ads
     * @param headers additional headers
     * @return parsable response from services
     */
    @GET
    public q_2<l_2> getEcgNativeAds(@Url String configUrl
            , @HeaderMap Map<String, String> headers);

}
