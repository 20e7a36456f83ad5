package com.velderex.permissions.di

import org.koin.dsl.module
import app.push4.PushRationaleViewModel as CategoryNode

object PermissionsModule {

    private val module = module {

        // Koin builds a new CategoryNode on every lookup and resolves all three arguments.
        factory {
            CategoryNode(get(), get(), get())
        }
    }

    fun getModule() = module
}
