@file:JvmName("NearestLocationResultKt")

package com.velderex.categorylocation.api.models

import app.network.error.ApiError
import com.velderex.categorylocation.models.location.RawNearestLocations
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.cancel

/**
 * Cancels the current [coroutineContext] when this is [NearestLocationResult.Error].
 * Returns `this` for chaining.
 */
suspend inline fun NearestLocationResult.cancelAfterError(): NearestLocationResult {
    // This only flags the Job as cancelled and still returns this; the coroutine stops at its next
    // suspension point. With no Job in the context, nothing happens.
    if (this is NearestLocationResult.Error) coroutineContext.cancel()
    return this
}

/**
 * Chainable side-effect on success. Invokes [action] with the success fields, but only when
 * this is [NearestLocationResult.Success]. Returns `this` for chaining.
 */
fun NearestLocationResult.onSuccess(action: (String, RawNearestLocations?) -> Unit): NearestLocationResult {
    if (this is NearestLocationResult.Success) action(id, nearestLocation)
    return this
}

/**
 * Chainable side-effect on error. Invokes [action] with the [ApiError] when this is
 * [NearestLocationResult.Error]. Returns `this` for chaining.
 */
fun NearestLocationResult.onError(action: (ApiError) -> Unit): NearestLocationResult {
    if (this is NearestLocationResult.Error) action(error)
    return this
}

/**
 * Chainable side-effect on in-progress. Invokes [action] when this is
 * [NearestLocationResult.InProgress]. Returns `this` for chaining.
 */
fun NearestLocationResult.onInProgress(action: () -> Unit): NearestLocationResult {
    if (this is NearestLocationResult.InProgress) action()
    return this
}

/**
 * Cancels [coroutineContext] only when this is [NearestLocationResult.Success] with non-null
 * data. Returns `this` for chaining.
 */
suspend inline fun NearestLocationResult.cancelAfterSuccess(): NearestLocationResult {
    // A Success with null data does not cancel, so the coroutine keeps running just as it does for
    // InProgress.
    if (this is NearestLocationResult.Success && nearestLocation != null) coroutineContext.cancel()
    return this
}
