/*
 * Koin module for the user-ratings feature. ApiServiceFactory builds the Retrofit services. The
 * services, repositories, tracker and review config are singletons, while the view models and
 * rating functions are factories. AdSavingActions is registered twice, under the qualifiers
 * DELETE_AD and MARK_AD_AS_SOLD, and each binding carries its own RatingSource. Callers therefore
 * have to resolve it with the matching named qualifier.
 */
package com.app.user_ratings.di

import app.ratings.analytics.RatingFlowTracker
import app.errors.RatingReviewConfig
import com.app.user_ratings.api.PotentialBuyerService
import com.app.user_ratings.api.UserRatingsApiService
import com.app.user_ratings.models.RatingSource
import com.app.user_ratings.repositories.PotentialBuyersRepository
import com.app.user_ratings.repositories.UserRatingsRepository
import com.app.user_ratings.viewmodels.PotentialBuyersViewModel
import com.app.user_ratings.viewmodels.UserRatingViewModel
import app.ads.actions.AdSavingActions
import app.api.result.ApiServiceFactory
import org.koin.core.qualifier.named
import org.koin.dsl.module

object UserRatingsModule {
    val userRatingsModule = module {
        // services
        single<UserRatingsApiService> {
            // This is a singleton, so every repository that asks for the service shares one
            // instance.
            get<ApiServiceFactory>().createPapiV2Service(UserRatingsApiService::class.java)
        }

        single<PotentialBuyerService> {
            get<ApiServiceFactory>().createPapiV2Service(PotentialBuyerService::class.java)
        }

        // repositories
        single {
            // The dispatcher provider is resolved by type from whatever module registers it.
            PotentialBuyersRepository(
                potentialBuyerService = get(),
                dispatcherProvider = get()
            )
        }

        single {
            UserRatingsRepository(
                userRatingsApiService = get(),
                dispatcherProvider = get(),
                gson = get()
            )
        }

        // rating user functions, one per named rating source
        listOf(
            "DELETE_AD" to RatingSource.AD_DELETION,
            "MARK_AD_AS_SOLD" to RatingSource.MARK_AS_SOLD,
        ).forEach { (name, source) ->
            factory<AdSavingActions>(named(name)) {
                // The source is captured per loop iteration, so DELETE_AD yields AD_DELETION and
                // MARK_AD_AS_SOLD yields MARK_AS_SOLD. A factory builds a new instance on every
                // lookup.
                RatingUserFunctionImpl(
                    potentialBuyersRepository = get(),
                    ratingSource = source
                )
            }
        }

        single { RatingFlowTracker() }

        // Both arguments are resolved positionally by type, so their types must be registered in a
        // loaded module.
        single { RatingReviewConfig(get(), get()) }

        // view models
        factory {
            // A factory hands each injection point its own view model instead of a shared one.
            PotentialBuyersViewModel(
                potentialBuyersRepository = get(),
                analyticsHelper = get()
            )
        }

        factory {
            // The remote config dependency must also be available in the graph, or resolution
            // fails when this view model is first requested.
            UserRatingViewModel(
                ratingsRepository = get(),
                analyticsHelper = get(),
                remoteConfig = get()
            )
        }
    }
}
