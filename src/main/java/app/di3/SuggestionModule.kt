/*
 * Registers Koin singletons for the app-check types. The remote config is built from the Android
 * context and a resolved Firebase config. The provider factory provider and token provider need
 * nothing. The initializer and interceptor take those instances from the same scope. Each factory
 * gets the scope and its parameters.
 */
package app.di3

import app.appcheck.AppCheckInitializer
import app.appcheck.AppCheckInterceptor
import app.appcheck.AppCheckRemoteConfig
import app.appcheck.AppCheckTokenProvider
import app.appcheck.ProviderFactoryProvider
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module
import org.koin.android.ext.koin.androidContext

object SuggestionModule {

    /**
     * Each single is created once on first request, so listing order does not fix the order
     * dependencies resolve.
     */
    val module: Module = module {
        single { createSuggestionsRepository(this, it) }
        single { createSuggestionsSource(this, it) }
        single { createSuggestionsInteractor(this, it) }
        single { createSuggestionsStore(this, it) }
        single { createSuggestionsService(this, it) }
    }

    private fun createSuggestionsRepository(scope: Scope, params: ParametersHolder): AppCheckRemoteConfig {
        // androidContext() needs Koin started with an Android context.
        return AppCheckRemoteConfig(
            context = scope.androidContext(),
            firebaseConfig = scope.get(),
        )
    }

    private fun createSuggestionsSource(scope: Scope, params: ParametersHolder): ProviderFactoryProvider {
        return ProviderFactoryProvider()
    }

    private fun createSuggestionsInteractor(scope: Scope, params: ParametersHolder): AppCheckInitializer {
        // Each get() resolves by parameter type, so the interceptor shares these token provider
        // and remote config instances.
        return AppCheckInitializer(
            providerFactoryProvider = scope.get(),
            tokenProvider = scope.get(),
            remoteConfig = scope.get(),
        )
    }

    private fun createSuggestionsStore(scope: Scope, params: ParametersHolder): AppCheckTokenProvider {
        return AppCheckTokenProvider()
    }

    private fun createSuggestionsService(scope: Scope, params: ParametersHolder): AppCheckInterceptor {
        return AppCheckInterceptor(
            tokenProvider = scope.get(),
            remoteConfig = scope.get(),
        )
    }
}
