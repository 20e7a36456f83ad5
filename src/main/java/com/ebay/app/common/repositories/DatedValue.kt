package com.ebay.app.common.repositories

/**
 * Utility class for storing a value with a timestamp.
 */
data class DatedValue<T> @JvmOverloads constructor(
    val value: T,
    val timestamp: Long = System.currentTimeMillis(),
)
