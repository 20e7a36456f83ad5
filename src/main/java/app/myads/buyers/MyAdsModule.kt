/*
 * Declares the Koin bindings for the my-ads buyer features: API services built by
 * ApiServiceFactory, repositories over them, and view models that get those by type through get().
 * Singles are shared within the container, while view models are made per owner.
 */
package app.myads.buyers

import analytics4.ListingAnalytics
import app.ads.actions.AdSavingActions
import app.api.result.ApiServiceFactory
import com.ebay.app.velbemex.api.ad.AdService
import com.ebay.app.domain.myads.api.potentialbuyers.PotentialBuyerService
import com.ebay.app.domain.myads.api.rating.RatingsService
import com.ebay.app.domain.myads.api.userprofile.UserProfileService
import com.ebay.app.domain.myads.repositories.MyAdsPagingRepository
import com.ebay.app.domain.myads.repositories.PotentialBuyersRepository
import com.ebay.app.domain.myads.repositories.RatingRepository
import com.ebay.app.domain.myads.repositories.UserRepository
import com.ebay.app.domain.myads.ui.priralio.tabbed.MyAdsTabbedViewModel
import com.ebay.app.domain.myads.ui.telriza.RateBuyersViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

object MyAdsModule {
    val module: Module = module {
        // Potential-buyer and rating services use createPapiService, while the ad and user-profile
        // services use the V2 factory.
        single { get<ApiServiceFactory>().createPapiService(PotentialBuyerService::class.java) }
        single { get<ApiServiceFactory>().createPapiV2Service(AdService::class.java) }
        single { get<ApiServiceFactory>().createPapiV2Service(UserProfileService::class.java) }

        single { UserRepository(get()) }
        single { MyAdsPagingRepository(get()) }
        single { PotentialBuyersRepository(get()) }
        // Callers asking for AdSavingActions receive PotentialBuyersGateway, built on the
        // PotentialBuyersRepository single above.
        single<AdSavingActions> { PotentialBuyersGateway(get()) }

        single { ListingAnalytics() }

        // buyerId must be supplied as an injection parameter when this view model is requested;
        // the other four arguments come from the container.
        viewModel { (buyerId: String) -> MyAdsTabbedViewModel(buyerId, get(), get(), get(), get()) }

        single { get<ApiServiceFactory>().createPapiService(RatingsService::class.java) }
        single { RatingRepository(get()) }

        viewModel { RateBuyersViewModel(get(), get(), get()) }
    }
}
