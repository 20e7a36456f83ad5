package addons

import adtracking.AdTracker
import app.ads.attributes.AdAttributeSummary
import app.api.result.ApiServiceFactory
import app.ebay.DfpConfig
import com.drarotor.au.uworkin.common.api.PapiService as JobsPapiService
import com.drarotor.au.uworkin.common.repository.PapiRepository as JobsPapiRepository
import com.drarotor.au.uworkin.views.BridgeBrowserViewModel
import app.feature.AdFeatureChecker
import app.listing3.HtmlTextFormatter
import app.listing3.PriceFormatter
import app.prefs.JobCategoryPrefs
import app.push4.PushRationaleViewModel
import categorypreferences.CategoryPreferencesWrapper
import app.prefs.DeviceInfo
import app.prefs2.PreferenceStore
import app.watchlist2.WatchlistAdStore
import com.velderex.config.ad.datetime.TimeFormatter
import dispatch.CoroutineDispatchers
import navigation.NavigationActionResolver
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin module started by the Application that was in no file: it holds the shared plain types that the other
 * modules' definitions and view models take but that none of them declares.
 */
object AddOnsState {
    private val module: Module = module {
        single { CoroutineDispatchers() }
        single { PreferenceStore() }
        single { DeviceInfo(androidContext()) }
        single { WatchlistAdStore(androidContext()) }
        factory { TimeFormatter(androidContext()) }
        factory { AdTracker() }
        factory { HtmlTextFormatter() }
        factory { PriceFormatter() }
        factory { AdAttributeSummary() }
        factory { AdFeatureChecker() }
        factory { NavigationActionResolver() }
        viewModel { PushRationaleViewModel(get(), get(), get()) }
        single { DfpConfig(androidContext()) }
        single { CategoryPreferencesWrapper(JobCategoryPrefs(androidContext())) }
        // the jobs bridge (BridgeBrowserActivity): redirect info over PAPI v1
        single { JobsPapiRepository(get<ApiServiceFactory>().createPapiService(JobsPapiService::class.java)) }
        factory { BridgeBrowserViewModel(get()) }
    }

    fun getModule(): Module = module
}
