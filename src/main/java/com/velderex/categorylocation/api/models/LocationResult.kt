/*
 * Wraps a location fetch as either an API outcome or no result.
 */
package com.velderex.categorylocation.api.models

import app.api.result.ApiOutcome

sealed class LocationResult : HierarchicalItemResult {
    class ApiFetch(val apiResult: ApiOutcome) : LocationResult()

    object NoResult : LocationResult()
}
