/*
 * Registers the sell-your-item screens with Koin. One module lists how each repository, remote
 * service, checkout helper and view model is built, and the private functions below do the
 * building. Every function reads its dependencies from the resolving scope with get(), which
 * matches each constructor parameter by its type. A few functions also read caller-supplied
 * injection parameters by position. Koin builds singles on first request, so the order of the
 * definitions does not set the order of construction.
 */
package app.sell.navigation

import app.ads.actions.CheckoutNavigator
import app.ads2.SessionEventListener
import app.analytics.order.OrderReviewAnalytics
import app.api.result.ApiServiceFactory
import com.braintreepayments.api.ClientTokenProvider
import com.ebay.app.syi.adform.ui.details.SyiDetailsViewModel
import com.ebay.app.syi.adform.ui.items.photo.add.AddPhotosViewModel
import com.ebay.app.syi.adform.ui.items.photo.add.imageediting.PhotoEditingViewModel
import com.ebay.app.syi.adform.ui.main.PlaceholderCallback
import com.ebay.app.syi.adform.ui.main.SyiMainViewModel
import com.ebay.app.syi.adform.viewmodel.FalconViewDataProvider
import com.ebay.app.syi.checkout.braintree.BraintreeDropInManager
import com.ebay.app.syi.checkout.braintree.ClientTokenRetriever
import com.ebay.app.syi.checkout.viewmodel.OrderSummaryViewModel
import com.ebay.app.syi.checkout.viewmodel.OrderPaymentViewModel
import com.ebay.app.syi.common.remoteservice.capi.CapiService
import com.ebay.app.syi.common.remoteservice.papi.FalconPapiService
import com.ebay.app.syi.common.remoteservice.papi.repost.RepostService
import com.ebay.app.syi.common.repository.FalconCapiRepository
import com.ebay.app.syi.common.repository.FalconPapiRepository
import com.ebay.app.syi.common.repository.RepostRepository
import com.ebay.app.syi.feature.common.FeaturePageViewModel
import com.ebay.app.syi.locationpicker.viewmodel.LocationPickerViewModel
import com.ebay.app.syi.pre.viewmodel.CategoryTrackingViewModel
import com.ebay.app.syi.pre.viewmodel.SuggestedCategoriesViewModel
import com.ebay.app.syi.pre.viewmodel.TitleCategoriserViewModel
import com.ebay.app.syi.pre.viewmodel.TitleCategoriserViewModel2
import com.ebay.app.syi.repost.RepostBumpUpChoiceViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module
import syicore.EulaManager

internal object SyiDiModule {

    /**
     * Each lambda receives the resolving Scope as this and the caller's ParametersHolder as it.
     * Both are forwarded so every builder function has the same shape, even where a function uses
     * neither.
     */
    val module: Module = module {
        // Both Falcon repositories are singles, so every view model that asks for one of these
        // types gets the same instance and shares any state it holds.
        single { createFalconCapiRepository(this, it) }

        single { createFalconPapiRepository(this, it) }

        // This is a factory, not a single, so each request builds a new FalconViewDataProvider.
        // Every one of them still wraps the shared PAPI repository.
        factory { createFalconViewDataProvider(this, it) }

        // This is registered under PlaceholderCallback and, through bind, also under
        // SessionEventListener. A lookup by either type returns this one instance.
        single { createSyiMainState(this, it) } bind SessionEventListener::class

        // Also bound as ClientTokenProvider, so that type resolves to this same ClientTokenRetriever.
        single { createClientTokenRetriever(this, it) } bind ClientTokenProvider::class

        // This is a factory, so every request gets a fresh BraintreeDropInManager and no state
        // carries over from an earlier checkout.
        factory { createBraintreeCheckoutHelper(this, it) }

        single { createSyiTrackingService(this, it) }

        single { createRepostService(this, it) }

        single { createRepostRepository(this, it) }

        single { createAppConfig(this, it) }

        // viewModel definitions hand their instances to Android's ViewModel store. A screen that
        // asks again for the same type while its owner lives gets the retained instance, not a new
        // one.
        viewModel { createSyiMainViewModel(this, it) }

        viewModel { createSyiDetailsViewModel(this, it) }

        viewModel { createFeaturePageViewModel(this, it) }

        viewModel { createAddPhotosViewModel(this, it) }

        viewModel { createPhotoEditingViewModel(this, it) }

        viewModel { createTitleCategoriserViewModel(this, it) }

        // Koin keys definitions by type, so OrderPaymentViewModel here and OrderSummaryViewModel
        // below are separate entries and do not override each other.
        viewModel { createCheckoutViewModel(this, it) }
        viewModel { createOrderSummaryViewModel(this, it) }

        viewModel { createSyiPreViewModel(this, it) }

        viewModel { createSuggestedCategoriesViewModel(this, it) }

        viewModel { createSyiPreFlowViewModel(this, it) }

        viewModel { createLocationPickerViewModel(this, it) }

        viewModel { createRepostBumpUpChoiceViewModel(this, it) }

        // The ad form's terms-of-use agreement (SyiMainFragment).
        single { EulaManager() }
    }

    /**
     * The PAPI service comes from ApiServiceFactory.createPapiService, whereas the repost service
     * at the end of the file uses createPapiV2Service.
     */
    private fun createFalconPapiRepository(scope: Scope, parametersHolder: ParametersHolder): FalconPapiRepository =
        FalconPapiRepository(scope.get<ApiServiceFactory>().createPapiService(FalconPapiService::class.java))

    /**
     * Unlike the PAPI repository, this one also needs a context, taken from the scope by the
     * constructor parameter's type. A definition of that type must be registered before this
     * single is first requested, or get throws.
     */
    private fun createFalconCapiRepository(scope: Scope, parametersHolder: ParametersHolder): FalconCapiRepository =
        FalconCapiRepository(
            capiService = scope.get<ApiServiceFactory>().createCapiService(CapiService::class.java),
            context = scope.get(),
        )

    /**
     * All four arguments are resolved by parameter type when the view model is created. Any type
     * without a registered definition makes get throw at that moment, not when the module loads.
     */
    private fun createSyiMainViewModel(scope: Scope, parametersHolder: ParametersHolder): SyiMainViewModel =
        SyiMainViewModel(
            papiRepository = scope.get(),
            capiRepository = scope.get(),
            categoryRepository = scope.get(),
            locationRepository = scope.get(),
        )

    private fun createSyiDetailsViewModel(scope: Scope, parametersHolder: ParametersHolder): SyiDetailsViewModel =
        SyiDetailsViewModel(
            repository = scope.get(),
        )

    private fun createFeaturePageViewModel(scope: Scope, parametersHolder: ParametersHolder): FeaturePageViewModel =
        FeaturePageViewModel(
            falconPapiRepository = scope.get(),
            falconCapiRepository = scope.get(),
        )

    private fun createAddPhotosViewModel(scope: Scope, parametersHolder: ParametersHolder): AddPhotosViewModel =
        AddPhotosViewModel(
            falconCapiRepository = scope.get(),
        )

    /**
     * No dependencies are needed, so both parameters go unused.
     */
    private fun createPhotoEditingViewModel(scope: Scope, parametersHolder: ParametersHolder): PhotoEditingViewModel =
        PhotoEditingViewModel()

    // The side effect is passed by position as the first injection parameter.
    private fun createTitleCategoriserViewModel(scope: Scope, parametersHolder: ParametersHolder): TitleCategoriserViewModel =
        TitleCategoriserViewModel(
            falconPapiRepository = scope.get(),
            categoryRepository = scope.get(),
            sideEffect = parametersHolder.component1(),
        )

    /**
     * The offer banner flags are resolved by the view model's parameter type.
     */
    private fun createCheckoutViewModel(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): OrderPaymentViewModel = OrderPaymentViewModel(scope.get())

    /**
     * All five arguments are looked up from the scope at creation time. The repositories among
     * them are the shared instances, not copies made for this screen.
     */
    private fun createOrderSummaryViewModel(scope: Scope, parametersHolder: ParametersHolder): OrderSummaryViewModel =
        OrderSummaryViewModel(
            categoryRepository = scope.get(),
            falconPapiRepository = scope.get(),
            sellerAdCacheManager = scope.get(),
            checkoutAnalytics = scope.get(),
            gson = scope.get(),
        )

    /**
     * CategoryTrackingViewModel is built with no arguments and ignores both parameters.
     */
    private fun createSyiPreViewModel(scope: Scope, parametersHolder: ParametersHolder): CategoryTrackingViewModel =
        CategoryTrackingViewModel()

    // All three arguments come from the injection parameters, read by position.
    private fun createSuggestedCategoriesViewModel(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): SuggestedCategoriesViewModel = SuggestedCategoriesViewModel(
        title = parametersHolder.component1(),
        categorySelection = parametersHolder.component2(),
        navigationEvent = parametersHolder.component3(),
    )

    private fun createFalconViewDataProvider(scope: Scope, parametersHolder: ParametersHolder): FalconViewDataProvider =
        FalconViewDataProvider(
            falconPapiRepository = scope.get(),
        )

    /**
     * This view model is registered apart from TitleCategoriserViewModel, and it reads neither the
     * scope nor the injection parameters.
     */
    private fun createSyiPreFlowViewModel(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): TitleCategoriserViewModel2 = TitleCategoriserViewModel2()

    private fun createLocationPickerViewModel(scope: Scope, parametersHolder: ParametersHolder): LocationPickerViewModel =
        LocationPickerViewModel(locationSearchRepo = scope.get())

    private fun createRepostBumpUpChoiceViewModel(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): RepostBumpUpChoiceViewModel = RepostBumpUpChoiceViewModel(
        repostRepository = scope.get(),
    )

    @Suppress("UNUSED_PARAMETER")
    private fun createSyiMainState(scope: Scope, parametersHolder: ParametersHolder): PlaceholderCallback =
        PlaceholderCallback()

    /**
     * As a single that is also bound to ClientTokenProvider, this retriever is built once, on the
     * first lookup by either type, and both of its arguments come from the scope at that time.
     */
    private fun createClientTokenRetriever(scope: Scope, parametersHolder: ParametersHolder): ClientTokenRetriever =
        ClientTokenRetriever(
            syiNavigation = scope.get(),
            falconPapiRepository = scope.get(),
        )

    private fun createBraintreeCheckoutHelper(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): BraintreeDropInManager = BraintreeDropInManager()

    /**
     * Because the definition is a single, every CheckoutNavigator lookup gets the same
     * SellYourItemNavigator instance.
     */
    private fun createSyiTrackingService(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): CheckoutNavigator = SellYourItemNavigator()

    /**
     * This returns the OrderReviewAnalytics object itself instead of constructing anything. The
     * single therefore only registers that existing instance under its type.
     */
    private fun createAppConfig(scope: Scope, parametersHolder: ParametersHolder): OrderReviewAnalytics = OrderReviewAnalytics

    /**
     * The one constructor argument is resolved from the scope by its parameter type.
     */
    private fun createRepostRepository(scope: Scope, parametersHolder: ParametersHolder): RepostRepository = RepostRepository(scope.get())

    /**
     * The service is returned straight from ApiServiceFactory, without a repository wrapped around
     * it.
     */
    private fun createRepostService(scope: Scope, parametersHolder: ParametersHolder): RepostService =
        scope.get<ApiServiceFactory>().createPapiV2Service(RepostService::class.java)
}
