package com.drarotor.au.app.refinesearches.di

import searchparams.SearchParams
import refinefactories.AnalyticsFactory
import refinefactories.AttributeDataFactory
import refinefactories.AttributeDataPairFactory
import refinefactories.FilterFactory
import refinefactories.HistogramFactory
import refinefactories.LocationFactory
import refinefactories.RefineModule
import refinefactories.RefineSearchFactory
import refinefactories.SearchFactory
import refinefactories.TrackerFactory
import refinefactories.ViewModelFactory
import refinefactories.ViewStateFactory
import refinerepositories.RefineRepositoryModule
import refinerepositories.SearchRepositoryFactory
import com.drarotor.au.app.refinesearches.models.CategorySelection
import com.drarotor.au.app.refinesearches.repositories.SearchHistogramRepository
import com.drarotor.au.app.refinesearches.repositories.SearchHistogramServiceAdapter
import com.drarotor.au.app.refinesearches.repositories.SearchMetadataRepository
import com.drarotor.au.app.refinesearches.repositories.SearchMetadataServiceAdapter
import com.drarotor.au.app.refinesearches.models.AttributeData
import com.drarotor.au.app.refinesearches.ui.viewmodels.RefineViewModel
import com.drarotor.au.app.refinesearches.utils.RefineUtils
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module

object RefineSearchesModule {
    val module = module {

        // Providers
        single { SearchMetadataServiceAdapter(get(), get()) }
        single { SearchHistogramServiceAdapter(get(), get()) }

        // Repository
        single { SearchMetadataRepository(get()) }
        // androidContext() only works when Koin was started with an Android context; otherwise
        // resolving this fails.
        single { SearchHistogramRepository(androidContext(), get(), get(), get()) }

        // Factory
        single { SearchFactory() }
        single { RefineUtils(get()) }

        // View Model
        viewModel { RefineViewModel(get(), get(), get(), get(), get(), get(), get(), get(), f()) }

        // Other
        factory { CategorySelection(androidContext(), get(), get()) }
        // A factory gives every consumer a fresh SearchParams, so no search state is shared
        // between them.
        factory { SearchParams() }

        // Each of these is also registered under RefineModule
        factory { ViewModelFactory(androidContext()) } bind RefineModule::class

        // Each factory here is also registered as RefineModule, so several definitions share that
        // type; the bind does not change the concrete type it resolves as.
        factory { TrackerFactory(androidContext()) } bind RefineModule::class
        factory { FilterFactory(androidContext()) } bind RefineModule::class
        factory { HistogramFactory(androidContext()) } bind RefineModule::class
        factory { ViewStateFactory(androidContext()) } bind RefineModule::class
        factory { LocationFactory(androidContext(), get()) } bind RefineModule::class
        factory { RefineSearchFactory(androidContext()) } bind RefineModule::class
        factory { AnalyticsFactory(androidContext(), get(), get()) } bind RefineModule::class

        // Callers must pass the AttributeData through parametersOf; resolving without it fails at
        // runtime.
        factory { (data: AttributeData) -> AttributeDataFactory(androidContext(), data) }
        // Both parameters have the same type and are matched by position, so
        // parametersOf(selected, expected) must keep that order; swapping them still compiles.
        factory { (selectedData: AttributeData, expectedData: AttributeData) -> AttributeDataPairFactory(androidContext(), selectedData, expectedData) }

        // Registered as SearchRepositoryFactory too, with a new instance per resolution.
        factory { RefineRepositoryModule(androidContext(), get(), get()) } bind SearchRepositoryFactory::class
    }
}
