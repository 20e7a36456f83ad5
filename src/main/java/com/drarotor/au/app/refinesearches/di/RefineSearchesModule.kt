/*
 * Declares the Koin graph for the refine-search screen: service adapters feed two repositories,
 * which are injected into RefineViewModel along with the source order, the URL builder and other
 * definitions. Singles are created once per Koin container and shared, while factories build a new
 * instance on each resolution. Refine rows and sources are also bound to RefineRow, and two rows
 * take AttributeData that the caller supplies when resolving them. Definitions that call
 * androidContext need Koin to be started with an Android context.
 */
package com.drarotor.au.app.refinesearches.di

import app.ralvolia.analytics.RalvoLiaAnalytics
import app.refinesearch.filters.AdTypeRefineRow
import app.refinesearch.filters.CategoryRefineRow
import app.refinesearch.filters.DependentRefineRow
import app.refinesearch.filters.LocationSource
import app.refinesearch.filters.MaxDistanceSource
import app.refinesearch.filters.NationwideShippingSource
import app.refinesearch.filters.PriceSource
import app.refinesearch.filters.RangeRefineRow
import app.refinesearch.filters.RefineRow
import app.refinesearch.filters.RefineSourceOrder
import app.refinesearch.filters.RequireImagesSource
import app.refinesearch.filters.SortTypeSource
import app.search2.SearchUrlBuilder
import search.refine.NearbyDistanceRefiner
import search.refine.SearchRefiner
import com.drarotor.au.app.refinesearches.models.SearchParametersFactory2
import com.drarotor.au.app.refinesearches.repositories.SearchHistogramRepository
import com.drarotor.au.app.refinesearches.repositories.SearchHistogramServiceAdapter
import com.drarotor.au.app.refinesearches.repositories.SearchMetadataRepository
import com.drarotor.au.app.refinesearches.repositories.SearchMetadataServiceAdapter
import com.drarotor.au.app.refinesearches.models.AttributeData
import com.drarotor.au.app.refinesearches.ui.viewmodels.RefineViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module

object RefineSearchesModule {
    /**
     * Definitions are only recorded here. Each get() is resolved by its expected type when the
     * instance is first requested, so a missing binding shows up then rather than when the module
     * loads.
     */
    val module = module {

        // Providers
        single { SearchMetadataServiceAdapter(get(), get()) }
        // As a single, one adapter instance serves every repository that asks for it.
        single { SearchHistogramServiceAdapter(get(), get()) }

        // Repository
        single { SearchMetadataRepository(get()) }
        // The arguments after the context are resolved from the constructor's parameter types, so
        // the constructor decides what each get() returns.
        single { SearchHistogramRepository(androidContext(), get(), get(), get()) }

        // Factory
        single { RefineSourceOrder() }
        single { SearchUrlBuilder(get()) }

        // View Model
        viewModel { RefineViewModel(get(), get(), get(), get(), get(), get(), get(), get(), getKoin(), androidContext()) }

        // Other
        factory { SearchParametersFactory2(androidContext(), get(), get()) }
        // A factory gives every consumer a fresh RalvoLiaAnalytics, so no search state is shared
        // between them.
        factory { RalvoLiaAnalytics() }

        // Each of these is also registered under RefineRow
        factory { MaxDistanceSource(androidContext()) } bind RefineRow::class

        // Each factory here is also registered as RefineRow, so several definitions share that
        // type; the bind does not change the concrete type it resolves as.
        factory { NationwideShippingSource(androidContext()) } bind RefineRow::class
        factory { PriceSource(androidContext()) } bind RefineRow::class
        factory { RequireImagesSource(androidContext()) } bind RefineRow::class
        factory { SortTypeSource(androidContext()) } bind RefineRow::class
        factory { CategoryRefineRow(androidContext(), get()) } bind RefineRow::class
        factory { AdTypeRefineRow(androidContext()) } bind RefineRow::class
        factory { LocationSource(androidContext(), get(), get()) } bind RefineRow::class

        // Callers must pass an AttributeData with parametersOf; it is read by position, so
        // resolving this row without one fails.
        factory { (data: AttributeData) -> RangeRefineRow(androidContext(), data) }
        // The two parameters are read in this order; expectedData may be passed as null.
        factory { (selectedData: AttributeData, expectedData: AttributeData?) -> DependentRefineRow(androidContext(), selectedData, expectedData) }

        // Registered as SearchRefiner too, with a new instance per resolution.
        factory { NearbyDistanceRefiner(androidContext(), get(), get()) } bind SearchRefiner::class
    }
}
