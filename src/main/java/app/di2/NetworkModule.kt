/*
 * Declares the Koin dependency graph for the network stack and exposes it through getModule.
 * Configuration comes first: ApiConfigurator is built and configured at startup, and EcgApi is
 * only handed out after it has been resolved. Gson, converter factories, header providers and two
 * named interceptor lists feed two clients, RetrofitApi on the Capi side and RetrofitClient on the
 * Papi side. ApiServiceFactory then takes one Capi service and Papi versions 1 and 2 from those
 * clients.
 */
package app.di2

import api.client.DelegatingConverterFactory
import api.client.EcgRequestHeaders
import api.client.RetrofitApi
import api.ecg.ApiLogger
import api.ecg.EcgApi
import api.EcgApiClient
import api.RetrofitClient
import app.api.result.ApiServiceFactory
import app.apiconfig.ApiConfigurator
import app.capi.CapiConfig
import app.network.XmlApiModel
import app.ssl.DebugSocketFactory
import app.ssl.DebugSslConfigurator
import config.DefaultConfig
import converter.ConverterFactoryDelegate
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.Interceptor
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import papi.PapiConfig
import retrofit2.converter.gson.GsonConverterFactory
import typeholder.ApiSegments
import typeholder.TypedValue2

object NetworkModule {

    @JvmStatic
    fun getModule(): Module = module

    private val module: Module = module {

        single { DefaultConfig() }

        // Declared with factory rather than single, so each resolution builds a new instance;
        // DebugSslConfigurator and ApiSegments below work the same way.
        factory { DebugSocketFactory() }

        factory { DebugSslConfigurator(get(), get()) }

        factory { ApiSegments() }

        single { ApiLogger() }

        // Created eagerly when Koin starts and initialised right away
        single(createdAtStart = true) {
            ApiConfigurator(androidApplication()).apply { configure() }
        }

        // Resolving ApiConfigurator first makes sure configure() has run before the EcgApi
        // singleton is returned.
        single { get<ApiConfigurator>(); EcgApi.instance }

        // Both configs are null when no endpoint is available for the context
        single<PapiConfig?> {
            get<EcgApi>().endpointFor(androidApplication())?.papiConfig
        }
        single<CapiConfig?> {
            get<EcgApi>().endpointFor(androidApplication())?.capiConfig
        }

        single { DelegatingConverterFactory(ConverterFactoryDelegate()) }

        single<Gson> {
            GsonBuilder().apply {
                // Each TypedValue2 bound anywhere in the graph adds one adapter under its own
                // type; with none bound, Gson keeps its default behaviour.
                getAll<TypedValue2>().forEach { entry ->
                    registerTypeAdapter(entry.type, entry.value)
                }
            }.create()
        }

        single { GsonConverterFactory.create(get<Gson>()) }

        single {
            EcgRequestHeaders(
                androidApplication(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get()
            )
        }

        single {
            EcgApiClient(
                androidApplication(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get()
            )
        }

        single {
            // The named qualifiers choose each client's interceptor list: Capi here, Papi in
            // RetrofitClient below.
            RetrofitApi(
                get(),
                get(named("CapiInterceptors")),
                get(named("is_debug")),
                get(),get()
            )
        }

        single {
            RetrofitClient(
                get(),
                get(named("PapiInterceptors")),
                get(named("is_debug")),
                get(),get()
            )
        }

        single {
            ApiServiceFactory(
                get<RetrofitApi>().createCapiService(),
                get<RetrofitClient>().selectVersion(1),
                get<RetrofitClient>().selectVersion(2)
            )
        }

        single(named("CapiInterceptors")) {
            // The list keeps this order: EcgRequestHeaders first, then every bound Interceptor,
            // and XmlApiModel's interceptor last.
            listOf(get<EcgRequestHeaders>()) +
                    getAll<Interceptor>() + XmlApiModel.interceptor
        }

        single(named("PapiInterceptors")) {
            listOf(get<EcgApiClient>()) +
                    getAll<Interceptor>()
        }
    }
}
