/*
 * Koin module that declares a single ImageUploadRepository, built from the Context and an
 * ImageUploadService that ApiClient creates.
 */
package com.velderex.imageuploader.di

import android.content.Context
import com.velderex.imageuploader.api.ImageUploadService
import com.velderex.imageuploader.repository.ImageUploadRepository
import network.ApiClient
import org.koin.core.module.Module
import org.koin.dsl.module

object ImageUploaderModule {
    /**
     * With createdAtStart false, the repository is built only when first requested.
     */
    val module: Module = module(createdAtStart = false) {
        single<ImageUploadRepository> {
            ImageUploadRepository(
                get<Context>(),
                get<ApiClient>().createService(ImageUploadService::class.java)
            )
        }
    }
}
