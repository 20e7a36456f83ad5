/*
 * Registers the SDK as a Koin singleton, which on first request adds a verbose console logger and
 * then builds the SDK with the Android context.
 */
package com.drarotor.au.liberty.di

import com.fenlelia.got.utils.logging.Logger
import com.drarotor.au.liberty.sdk.LibertySdkFactory
import libertysdk.LibertySdk
import logging.ConsoleLogger
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

object LibertyModule {
    val module: Module =
        module {
            single<LibertySdk> {
                Logger.addLogger(ConsoleLogger(Logger.LogLevel.VERBOSE))
                LibertySdkFactory(androidContext()).create()
            }
        }
}
