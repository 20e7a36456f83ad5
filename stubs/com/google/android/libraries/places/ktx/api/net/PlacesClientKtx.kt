// Stand-in for the unserved places-ktx library: coroutine wrappers over the served PlacesClient
// (the request is built and sent through the real Places SDK, the Task is awaited).
@file:JvmName("PlacesClientKtx")

package com.google.android.libraries.places.ktx.api.net

import com.google.android.gms.tasks.Task
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.TypeFilter
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.google.android.libraries.places.api.net.PlacesClient
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/** The fields an autocomplete request is built from; the type filter becomes the request's types filter. */
class FindAutocompletePredictionsRequestScope internal constructor() {
    var query: String? = null
    var typeFilter: TypeFilter? = null
    var countries: List<String> = emptyList()

    internal fun build(): FindAutocompletePredictionsRequest {
        val builder = FindAutocompletePredictionsRequest.builder()
        query?.let { builder.setQuery(it) }
        typeFilter?.let { builder.setTypesFilter(listOf(it.toString())) }
        if (countries.isNotEmpty()) builder.setCountries(countries)
        return builder.build()
    }
}

suspend fun PlacesClient.awaitFindAutocompletePredictions(
    actions: FindAutocompletePredictionsRequestScope.() -> Unit
): FindAutocompletePredictionsResponse {
    // This stub's scope takes only a query, one type filter and a country list, whereas in
    // places-ktx the block runs on the request builder itself, which also takes a session token,
    // location bias and further settings.
    val request = FindAutocompletePredictionsRequestScope().apply(actions).build()
    return findAutocompletePredictions(request).awaitResult()
}

suspend fun PlacesClient.awaitFetchPlace(
    placeId: String,
    placeFields: List<Place.Field>,
    actions: FetchPlaceRequest.Builder.() -> Unit = {}
): FetchPlaceResponse {
    val request = FetchPlaceRequest.builder(placeId, placeFields).apply(actions).build()
    return fetchPlace(request).awaitResult()
}

private suspend fun <T> Task<T>.awaitResult(): T = suspendCancellableCoroutine { cont ->
    addOnCompleteListener { task ->
        val error = task.exception
        when {
            error != null -> cont.resumeWithException(error)
            task.isCanceled -> cont.cancel()
            else -> cont.resume(task.result)
        }
    }
}
