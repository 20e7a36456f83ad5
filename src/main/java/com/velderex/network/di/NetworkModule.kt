/*
 * Registers the networking objects in a Koin dependency graph. Every type adapter entry bound in
 * the graph is registered on a Gson instance, and that Gson backs the converter factory. The Capi
 * and Papi dependency objects each take their own qualified interceptor list, and each list starts
 * with its client holder. ApiServices is then assembled from one Capi build and two Papi Retrofit
 * instances. ApiSpec is built eagerly when the graph starts.
 */
package com.velderex.network.di

import Sc.ApiClient
import com.google.gson.GsonBuilder
import com.velderex.network.api.EcgApi
import com.velderex.network.api.NetworkConfig
import com.velderex.network.api.spec.ApiSpec
import ed.CapiClientBuilder
import ed.CapiClientHolder
import ed.CapiDependencies
import fd.CapiInterceptor
import gd.ApiServices
import kd.PapiClientHolder
import kd.PapiDependencies
import ld.TypeAdapterEntry
import ld.TypeAdapters
import md.ApiRequestHelper
import md.InterceptorProvider
import okhttp3.Interceptor
import org.koin.dsl.module
import retrofit2.converter.gson.GsonConverterFactory

object NetworkModule {

    val networkModule = module {
        single { ApiClient() }
        factory { ApiRequestHelper() }
        // As a factory, this builds a new InterceptorProvider on every lookup, with its three
        // arguments resolved by type.
        factory { InterceptorProvider(get(), get(), get()) }
        factory { TypeAdapters() }
        single { NetworkConfig() }
        // Built when Koin starts, so configureApi runs even if nothing ever asks for ApiSpec.
        single(createdAtStart = true) {
            ApiSpec(org.koin.android.ext.koin.a_2.a(this)).apply {
                configureApi()
            }
        }
        single { EcgApi.create() }
        // The safe call makes this definition's value null when clientsFor returns null.
        single { get<EcgApi>().clientsFor(org.koin.android.ext.koin.a_2.a(this))?.clientFactory() }
        single { get<EcgApi>().clientsFor(org.koin.android.ext.koin.a_2.a(this))?.capiClient() }
        single { CapiClientBuilder(CapiInterceptor()) }
        single {
            val builder = GsonBuilder()
            // If no entries are bound, Gson is created without custom adapters.
            val adapters: List<TypeAdapterEntry> = getAll()
            // Registers every type adapter entry contributed to the graph
            adapters.forEach { builder.c(it.type(), it.adapter()) }
            builder.create()
        }
        single { GsonConverterFactory.create(get()) }
        single { CapiClientHolder(org.koin.android.ext.koin.a_2.a(this), get(), get(), get(), get(), get(), get(), get(), get()) }
        single { PapiClientHolder(org.koin.android.ext.koin.a_2.a(this), get(), get(), get(), get(), get(), get(), get(), get()) }
        single {
            CapiDependencies(
                get(), get<List<Interceptor>>(Dh.b_2.b("CapiInterceptors")), get(Dh.b_2.b("is_debug")), get(), get()
            )
        }
        single { PapiDependencies(get(), get<List<Interceptor>>(Dh.b_2.b("PapiInterceptors")), get(Dh.b_2.b("is_debug")), get(), get()) }
        // Both retrofit calls use the same PapiDependencies singleton and differ only in their
        // argument.
        single { ApiServices(
            get<CapiDependencies>().build(),
            get<PapiDependencies>().retrofit(1),
            get<PapiDependencies>().retrofit(2)
        ) }
        // The holder comes first, followed by every Interceptor bound in the graph.
        single<List<Interceptor>>(Dh.b_2.b("CapiInterceptors")) {
            listOf(get<CapiClientHolder>()) + getAll<Interceptor>()
        }
        single<List<Interceptor>>(Dh.b_2.b("PapiInterceptors")) {
            listOf(get<PapiClientHolder>()) + getAll<Interceptor>()
        }
    }
}
