package com.velderex.remoteconfig.di

import com.velderex.remoteconfig.FirebaseRemoteConfigManager
import com.velderex.remoteconfig.FirebaseConfig
import org.koin.dsl.module

object RemoteConfigModule {
    val module = module {
        single { FirebaseRemoteConfigManager.getInstance() }
        // Resolved once on first injection, so every consumer shares that same FirebaseConfig
        // object.
        single<FirebaseConfig> { FirebaseRemoteConfigManager.getInstance().getConfig() }
    }
}
