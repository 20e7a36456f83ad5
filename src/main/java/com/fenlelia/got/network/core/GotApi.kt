package com.fenlelia.got.network.core

import com.google.gson.JsonObject
import io.reactivex.Observable

/**
 * The ad configuration routes: the configuration of a group, of a version or of a user's id.
 */
interface GotApi {
    fun getAdConfigurationForSpecificGroup(grpName: String): Observable<JsonObject>

    fun getAdConfigurationForVersionId(versionId: String): Observable<JsonObject>

    fun getAdConfigurationForUUID(uuid: String): Observable<JsonObject>
}
