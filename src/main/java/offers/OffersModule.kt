/*
 * Registers the offer feature's dependencies in one Koin module: a single repository on the PAPI
 * v2 service, a new tracker per injection, and three view models.
 */
package offers

import app.api.result.ApiServiceFactory
import app.tracking.AdConversationTracker
import com.drarotor.au.app.payment.offer.api.MakeAnOfferService
import com.drarotor.au.app.payment.offer.repository.MakeAnOfferRepository
import com.drarotor.au.app.payment.offer.ui.viewmodel.MakeAnOfferCreateOfferViewModel
import com.drarotor.au.app.payment.offer.ui.viewmodel.MakeAnOfferRespondOfferViewModel
import com.drarotor.au.app.payment.offer.ui.viewmodel.RespondToCounterOfferViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Make-an-offer screens (create, respond, respond to a counter offer): their repository over the
 * PAPI v2 offer service and their view models.
 */
object OffersModule {
    val module: Module = module {
        // single makes one shared repository, so every view model asking for it gets the same
        // instance.
        single { MakeAnOfferRepository(get<ApiServiceFactory>().createPapiV2Service(MakeAnOfferService::class.java)) }
        factory { AdConversationTracker() }
        viewModel { MakeAnOfferCreateOfferViewModel(get(), get()) }
        // The five get() calls are resolved by parameter type, so each type must be registered in
        // a loaded module, or creation fails at runtime.
        viewModel { MakeAnOfferRespondOfferViewModel(get(), get(), get(), get(), get()) }
        viewModel { RespondToCounterOfferViewModel(get(), get()) }
    }
}
