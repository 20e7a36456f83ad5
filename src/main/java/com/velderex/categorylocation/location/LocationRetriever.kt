/*
 * Fetches the location tree through the adapter as a conditional request keyed by an ETag, and
 * stores the server's new ETag after a successful fetch. A forced load replaces the stored tag
 * with "0". The result is returned unchanged in every case.
 */
package com.velderex.categorylocation.location

import android.content.Context
import app.api.result.ApiOutcome
import app.prefs2.EtagCache
import com.velderex.categorylocation.api.models.LocationResult
import com.velderex.categorylocation.api.service.location.LocationServiceAdapter
import com.velderex.categorylocation.models.location.Location
import hierarchy.HierarchicalDataSource
import location.PapiLocationModelMapper

class LocationRetriever(
    private val adapter: LocationServiceAdapter,
    private val modelMapper: PapiLocationModelMapper,
    private val eTagPreferences: EtagCache,
) : HierarchicalDataSource<Location> {
    override suspend fun getData(
        force: Boolean,
        context: Context,
        defaultErrorMessage: String?
    ): LocationResult {
        val cachedEtag = if (force) "0" else eTagPreferences.getLocationsEtag(context)
        val result =  adapter.getLocationTree(cachedEtag, modelMapper, defaultErrorMessage)

        (result as? LocationResult.ApiFetch)?.let { fetchResult ->
            when (val apiResult = fetchResult.apiResult) {
                is ApiOutcome.Success<*, *> -> {
                    // Only an ApiFetch whose outcome is Success and whose id is not "0" overwrites
                    // the stored ETag. Failures and other result types leave the stored tag as it
                    // was.
                    if (apiResult.id != "0") {
                        eTagPreferences.setLocationsEtag(apiResult.id as String?, context)
                    }
                }

                else ->
                    null
            }
        }
        // The ETag update is a side effect only; callers get the adapter's result as-is.
        return result
    }

    companion object
}
