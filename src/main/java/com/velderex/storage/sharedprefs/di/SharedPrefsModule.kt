package com.velderex.storage.sharedprefs.di

import org.koin.dsl.module
import app.prefs2.PreferenceStore

object SharedPrefsModule {
    val module = module {
        // One PreferenceStore, created on first request and shared by every injection.
        single { PreferenceStore() }
    }
}
