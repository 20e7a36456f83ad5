/*
 * Immutable latitude and longitude pair, compared by value as a data class.
 */
package com.velderex.categorylocation.models

data class LatLong(val lat: Double, val long: Double)
