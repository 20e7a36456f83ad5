/*
 * Reports a nearest-location lookup as success with an id and possibly null data, as in progress
 * for an id, or as an API error.
 */
package com.velderex.categorylocation.api.models

import app.network.error.ApiError
import com.velderex.categorylocation.models.location.RawNearestLocations

sealed class NearestLocationResult {
    class Success(
        val id: String,
        val nearestLocation: RawNearestLocations?
    ) : NearestLocationResult()

    class InProgress(
        val id: String,
    ) : NearestLocationResult()

    class Error(
        val error: ApiError
    ) : NearestLocationResult()
}
