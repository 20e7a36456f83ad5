/*
 * Declares a class that holds a location defaults mapper, a location repository, a
 * nearest-location service adapter, a nearest-location cache and a coroutine scope defaulting to
 * MainScope(), with no body of its own.
 */
package com.velderex.categorylocation.repositories.location

import app.location.NearestLocationCache
import com.velderex.categorylocation.api.service.location.NearestLocationServiceAdapter
import com.velderex.categorylocation.location.LocationDefaults
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

public class CachedLocationRepository(
   private val capiLocationMapper: LocationDefaults,
   private val locationRepository: LocationRepository,
   private val serviceAdapter: NearestLocationServiceAdapter,
   private val cache: NearestLocationCache,
   private val coroutineScope: CoroutineScope = MainScope()
)
