/*
 * Builds the Koin dependency graph for user profile, rating collection and seller profile screens.
 * Repositories, caches and stores are singles, so one instance is shared by every consumer, while
 * view models and AnalyticsHelper are factories that give each request a new instance. Each get()
 * resolves by type, so every argument must be registered here or in another loaded module.
 */
package com.velderex.userprofile.di

import com.velderex.userprofile.repository.CollectRatingsRepository
import com.velderex.userprofile.repository.GumtreeUserProfileRepository
import com.velderex.userprofile.repository.RatingTagsRepository
import com.velderex.userprofile.ui.viewmodels.CollectRatingsViewModel
import com.velderex.userprofile.view.UserProfileViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import adform.viewdata.LengthValidationData
import app.api.result.ApiServiceFactory
import app.watchlist2.WatchlistAdStore
import com.velderex.profile.common.api.PapiService
import com.velderex.profile.common.api.report.ReportReviewApiService
import com.velderex.profile.common.repository.PapiRepository
import com.velderex.profile.common.repository.ReportReviewRepository
import com.velderex.profile.ui.ProSellerProfileViewModel
import com.velderex.profile.ui.WatchlistStore
import com.velderex.profile.ui.reviews.viewmodel.ReportReviewViewModel
import dispatch.CoroutineDispatchers
import lz.AnalyticsHelper
import config.RatingsConfig
import dispatchers.DispatcherProvider
import storage.RatingCache
import userprofile.ProfileStore

object UserProfileModule {

    private val module = module {
        single { CollectRatingsRepository(get(), get(), get(), get()) }
        single { LengthValidationData(emptyList()) }
        single { RatingCache() }
        single { ProfileStore() }
        // androidContext() needs the Android context set when Koin starts, or this lookup fails.
        single { androidContext().resources }
        single { DispatcherProvider() }
        single { RatingsConfig(androidContext(), get()) }
        single { GumtreeUserProfileRepository(get(), get(), get(), get()) }
        single {
            RatingTagsRepository(
                get(),
                get()
            )
        } // Inject ProfileStorage in RatingTagsRepository
        factory { UserProfileViewModel(get()) }
        factory { CollectRatingsViewModel(get(), get(), get()) }
        // Seller profile and its reviews (rating, reporting a review).
        single { PapiRepository(get<ApiServiceFactory>().createPapiService(PapiService::class.java)) }
        // CoroutineDispatchers is constructed here rather than resolved, so it is not shared with
        // other consumers.
        single { ReportReviewRepository(get<ApiServiceFactory>().createPapiService(ReportReviewApiService::class.java), CoroutineDispatchers()) }
        factory { AnalyticsHelper() }
        // Each view model gets its own WatchlistStore over a fresh WatchlistAdStore.
        factory { ProSellerProfileViewModel(get(), WatchlistStore.create(WatchlistAdStore(androidContext())), get(), get()) }
        factory { ReportReviewViewModel(get(), get(), get()) }
    }

    val getModule: Module
        get() = module
}
