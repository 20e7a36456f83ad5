/*
 * Declares Retrofit GET routes that fetch ad settings as raw Gson JSON, each wrapped in an RxJava
 * Observable; all three hit the same path and differ only in the single query parameter they send.
 */
package com.fenlelia.got.network.core.shadow

import com.fenlelia.got.network.core.GotApi

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Interface for the `/v1/settings/android` routes.
 */
@Deprecated(message = "This interface will be deleted.")
interface ShadowGotApi : GotApi {
    /**
     * The group name goes out as the groupname query parameter, with no other filter.
     */
    @GET("v1/settings/android")
    @Deprecated("This method will be deleted.")
    override fun getAdConfigurationForSpecificGroup(@Query("groupname") grpName: String):
            Observable<com.google.gson.JsonObject>

    @GET("v1/settings/android")
    override fun getAdConfigurationForVersionId(@Query("versionId") versionId: String):
            Observable<com.google.gson.JsonObject>

    @GET("v1/settings/android")
    override fun getAdConfigurationForUUID(@Query("uuid") uuid: String):
            Observable<com.google.gson.JsonObject>
}
