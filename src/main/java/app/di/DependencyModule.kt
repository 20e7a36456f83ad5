/*
 * Declares the app's Koin bindings, each a single, so every type is built once per container and
 * then shared. Constructor arguments come from get(), resolved by type from other bindings, and
 * androidContext() needs a context supplied at Koin startup.
 */
package app.di

import app.ads3.AdRequestBuilder
import app.ads.tracking2.AdEventReporter
import app.ads.tracking2.AdParamsBuilder
import app.ads.tracking2.EventQueue
import com.velderex.mad.configurations.loader.ConfigurationLoader
import com.velderex.mad.core.MadAdLoader
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module

object DependencyModule {
    val module: Module = org.koin.dsl.module {
        single { MadAdLoader(androidContext(), get(), get(), get(), get()) }
        // The third constructor parameter keeps its default value.
        single { AdParamsBuilder(get(), get()) }
        // Each of these nine get() calls must resolve to a binding, or Koin fails when this
        // instance is first requested.
        single { AdRequestBuilder(androidContext(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
        single { EventQueue() }
        single { AdEventReporter() }
        single { ConfigurationLoader(androidContext(), get()) }
    }
}
