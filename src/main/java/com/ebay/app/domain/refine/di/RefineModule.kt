/*
 * Registers the refine feature's dependencies in one Koin module. Service adapters and
 * repositories are singletons, and their get() arguments are filled by whichever definition
 * matches each constructor parameter's type. Screen view models follow their owner's lifecycle,
 * while handlers, resolvers and controllers are built fresh on every request.
 */
package com.ebay.app.domain.refine.di

import com.ebay.app.domain.refine.model.AttributeData
import com.ebay.app.domain.refine.repository.SearchHistogramRepository2
import com.ebay.app.domain.refine.repository.SearchHistogramServiceAdapter
import com.ebay.app.domain.refine.repository.SearchMetadataRepository2
import com.ebay.app.domain.refine.repository.SearchMetadataServiceAdapter
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import refineattributes.AfsNativeDependency
import refineattributes.AttributeController
import refineattributes.AttributeHandler
import refineattributes.CategoryLocatorItem
import refineattributes.CategoryNode
import refineattributes.DefaultAttributeHandler
import refineattributes.HomeFeedAdItem
import refineattributes.HomeFeedLibertyAdItem
import refineattributes.LinkedAttributeController
import refinelocation.RefineLocationResolver
import refinesearch.DefaultLocationSearchSource
import refinesearch.LocationSearchSource
import refineviewmodels.BasicRefineViewModel
import refineviewmodels.CategorySelection
import refineviewmodels.HomeFeedAd
import refineviewmodels.HomeFeedBaseCarouselItem
import refineviewmodels.LengthValidationData
import refineviewmodels.MyAdsRepository

object RefineModule {

    val module: Module = module {
        // single keeps one instance for the container's life and shares it with every caller.
        single { SearchMetadataServiceAdapter(get(), get()) }

        single { SearchHistogramServiceAdapter(get(), get()) }

        single { SearchMetadataRepository2(get()) }

        // androidContext() needs Koin to have been started with a Context, or resolution fails
        // here.
        single { SearchHistogramRepository2(androidContext(), get(), get(), get()) }

        single { CategoryNode() }

        // factory builds a new resolver on each lookup, so callers never share one.
        factory { RefineLocationResolver(androidContext(), get(), get()) }

        // viewModel ties each instance to its owner's ViewModel lifecycle, so it survives
        // configuration changes.
        viewModel { CategorySelection(get(), get(), get(), get(), get(), androidContext(), get(), get()) }

        viewModel { BasicRefineViewModel() }

        viewModel { HomeFeedAd() }

        viewModel { MyAdsRepository() }

        viewModel { LengthValidationData(androidContext()) }

        viewModel { HomeFeedBaseCarouselItem(androidContext()) }

        // Each of these handler factories is also bound to AttributeHandler, so it can be looked
        // up by that shared type as well as its own class.
        factory { AfsNativeDependency(androidContext()) }
            .bind(
                AttributeHandler::class)

        factory { HomeFeedAdItem(androidContext()) }
            .bind(
                AttributeHandler::class)

        factory { CategoryLocatorItem(androidContext(), get()) }
            .bind(
                AttributeHandler::class)

        factory { DefaultAttributeHandler(androidContext()) }
            .bind(AttributeHandler::class)

        factory { HomeFeedLibertyAdItem(androidContext(), get()) }
            .bind(
                AttributeHandler::class)

        // Callers must pass the AttributeData through parametersOf, because this definition has no
        // default.
        factory { (data: AttributeData) ->
            AttributeController(androidContext(), data)
        }

        // The second parameter is optional and falls back to empty attribute data
        factory { (data: AttributeData, extraData: AttributeData?) ->
            LinkedAttributeController(
                androidContext(),
                data,
                extraData ?: AttributeData()
            )
        }

        // Bound to LocationSearchSource so consumers can ask for the interface rather than this
        // class.
        factory { DefaultLocationSearchSource(androidContext(), get(), get()) }.bind(LocationSearchSource::class)
    }
}
