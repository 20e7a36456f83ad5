/*
 * Declares the Koin dependency graph for categories and locations. Every entry is a single, so
 * Koin builds each object once, on its first request, and hands that same instance to every later
 * consumer. Each get() is resolved by its parameter's type when the object is built, not when the
 * module loads, so the order of declarations inside the block does not matter.
 */
package com.velderex.categorylocation.di

import categorysource.CategorySource
import categorystore.CategoryPreferences
import categorystore.CategorySelection
import com.velderex.categorylocation.api.service.category.CategoryServiceAdapter
import com.velderex.categorylocation.api.service.location.LocationServiceAdapter
import com.velderex.categorylocation.api.service.location.NearestLocationServiceAdapter
import com.velderex.categorylocation.category.CategoryNode
import com.velderex.categorylocation.category.CategoryRetriever
import com.velderex.categorylocation.location.GeoLocation
import com.velderex.categorylocation.location.HomeFeedAd
import com.velderex.categorylocation.location.LocationRetriever
import com.velderex.categorylocation.location.LocationState
import com.velderex.categorylocation.repositories.location.LocationRepository
import com.velderex.categorylocation.repositories.location.LocationSearchCoordinator
import com.velderex.categorylocation.repositories.location.LocationSearchRepository
import distance.DistanceFilter
import locationstore.LocationPreferences
import locationstore.LocationSelection
import locator.CategoryLocatorRegistry
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

object CategoryLocationModule {
    val module: Module = module {
        single { CategoryServiceAdapter(get(), get()) }
        single { LocationServiceAdapter(get(), get()) }
        single { NearestLocationServiceAdapter(get(), get()) }
        single { CategorySelection() }
        single { LocationSelection() }
        single { CategoryLocatorRegistry() }

        // Resolving androidContext() needs the Android context given to Koin at startup; without
        // it, building this or any other context-taking entry fails.
        single { CategoryPreferences(androidContext()) }
        single { CategoryNode() }
        single { HomeFeedAd() }
        single { CategoryRetriever(get(), get(), get()) }
        single { LocationRetriever(get(), get(), get()) }
        // Arguments resolve by type, position by position. If a requested type has no definition
        // in the loaded modules, Koin throws when this object is first requested.
        single { CategorySource(get(), get(), get(), get(), androidContext(), get()) }
        single { LocationRepository(get(), get(), get(), get(), androidContext(), get(), get()) }
        // As a single, every class that injects LocationState reads and changes one shared object.
        single { LocationState() }
        single { LocationPreferences() }
        single { DistanceFilter() }
        single { LocationSearchRepository() }
        single { LocationSearchCoordinator(get(), get(), get(), get()) }
        single { GeoLocation(androidContext()) }
    }
}
