/*
 * Registers in Koin the shared GumtreeDalsaLioWrapper singleton and an OkHttp Interceptor built
 * from it, named "DalsaLioInterceptor".
 */
package com.drarotor.au.dalsalio.di

import com.drarotor.au.dalsalio.GumtreeDalsaLioWrapper
import okhttp3.Interceptor
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

object DalsaLioModule {

    val module: Module = module {

        single { GumtreeDalsaLioWrapper.instance }

        single(named("DalsaLioInterceptor")) {
            // Resolves the wrapper registered just above, so both singles share one instance.
            val wrapper: GumtreeDalsaLioWrapper = get()
            wrapper.createInterceptor(androidContext())
        } bind Interceptor::class
    }

}
