/*
 * Builds the app's Koin dependency graph. Most entries are shared singletons, and several are also
 * registered under extra interface types so that asking for any of them returns the same object. A
 * single view model is assembled from other entries when it is requested.
 */
package com.ebay.app.di

import appcore.AppCoreService
import com.ebay.app.abTesting.DefaultDalroMexManager
import com.ebay.app.myAds.repositories.MyAdsRepository
import com.ebay.app.navigation.NavigationHelper
import com.ebay.app.navigation.Navigator
import com.ebay.app.ratings.repositories.RatingPermissionRetriever
import com.ebay.app.search.savedSearch.models.SavedSearchViewModel
import com.ebay.app.sponsoredAd.config.SponsoredAdConfig
import com.velderex.analytics.AnalyticsBuilder
import contracts.DataSource
import contracts.MyAdsSource
import contracts.NavigatorContract
import destinations.DestinationNavigator
import details.DetailsNavigator
import details.DetailsRouter
import flows.FlowNavigator
import homefeed.HomeFeedAdListItem
import homefeed.HomeFeedNavigator
import links.LinkNavigator
import localdata.LocalDataStore
import navigationcore.Navigation
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module
import outbound.OutboundNavigator
import pages.PageNavigator
import routes.RouteNavigator
import savedsearch.SavedSearchStore
import screens.ScreenLauncher
import screens.ScreenNavigator
import screens.ScreenOpener
import screens.ScreenRouter
import sponsoredads.SponsoredAdConfigProvider
import userflows.UserFlowNavigator
import validation.LengthValidationData

object AppModule {
    val module: Module = module {
        // Callers must resolve this Boolean with named("is_debug"), and it is always false here.
        single(named("is_debug")) { false }
        // One Navigator instance backs all sixteen listed types, so get<LinkNavigator>() and
        // get<DetailsRouter>() return the same object.
        single { Navigator() } binds arrayOf(
            FlowNavigator::class, UserFlowNavigator::class, NavigatorContract::class, ScreenRouter::class,
            HomeFeedNavigator::class, ScreenOpener::class, ScreenNavigator::class, ScreenLauncher::class,
            LinkNavigator::class, PageNavigator::class, RouteNavigator::class, DestinationNavigator::class,
            Navigation::class, DetailsRouter::class, DetailsNavigator::class, OutboundNavigator::class
        )
        // Registered only under the interface type, so asking for SponsoredAdConfig itself will
        // not match this entry.
        single<SponsoredAdConfigProvider> { SponsoredAdConfig() }
        single { DefaultDalroMexManager.getFirebaseTests() }

        single { AppCoreService() }
        single { LengthValidationData.getInstance() }

        single { SavedSearchStore() }

        // Koin caches whatever getInstance() returns and serves it for both MyAdsRepository and
        // MyAdsSource.
        single { MyAdsRepository.getInstance() } bind MyAdsSource::class

        single { LocalDataStore() } bind DataSource::class

        single { RatingPermissionRetriever.getInstance() }

        single { NavigationHelper() } bind HomeFeedAdListItem::class

        // A new SavedSearchViewModel is made per view-model owner, and its four arguments are
        // resolved from the container at that moment. androidContext() needs a context supplied
        // when Koin was started.
        viewModel {
            SavedSearchViewModel(
                androidContext(),
                get<LengthValidationData>(),
                get<AnalyticsBuilder>(),
                get<SavedSearchStore>(),
            )
        }
    }
}
