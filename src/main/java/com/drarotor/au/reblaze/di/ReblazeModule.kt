/*
 * Koin module that provides one ReblazeInterceptorFactory and one interceptor built from it.
 */
package com.drarotor.au.reblaze.di

import okhttp3.Interceptor
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import reblaze.ReblazeHttpConfig
import reblaze.ReblazeInterceptorFactory

object ReblazeModule {
    val module = module {
        single { ReblazeInterceptorFactory(ReblazeHttpConfig(), get(), get()) }
        // The named qualifier together with bind lets callers resolve this either by name or as
        // Interceptor.
        single(named("ReblazeInterceptor")) { get<ReblazeInterceptorFactory>().createInterceptor() as Interceptor } bind Interceptor::class
    }
}
