package com.drarotor.au.app.refinesearches.repositories

import app.network.error.ApiError

/**
 * Represents the different states a metadata operation can be in.
 */
sealed class MetadataResult<out K, out V> {
    /**
     * Represents a successful state with data.
     */
    class Success<out K, out V>(val key: K, val data: V) : MetadataResult<K, V>()

    /**
     * Represents an error state with details about the error.
     */
    class Error<K, V>(val error: ApiError) : MetadataResult<K, V>()

    /**
     * Represents a loading state while data is being fetched.
     */
    class Loading<K, V> : MetadataResult<K, V>()
}
