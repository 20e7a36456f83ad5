package com.velderex.storage.sharedprefs.di

import org.koin.dsl.module
import app.prefs2.PreferenceStore as CategoryLocator

object SharedPrefsModule {
    val module = module {
        // One CategoryLocator, created on first request and shared by every injection.
        single { CategoryLocator() }
    }
}
