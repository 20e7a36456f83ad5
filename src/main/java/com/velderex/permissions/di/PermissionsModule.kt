package com.velderex.permissions.di

import org.koin.dsl.module
import app.push4.PushRationaleViewModel

object PermissionsModule {

    private val module = module {

        // Koin builds a new PushRationaleViewModel on every lookup and resolves all three arguments.
        factory {
            PushRationaleViewModel(get(), get(), get())
        }
    }

    fun getModule() = module
}
