/*
 * Registers Koin singletons so an ImageService resolves to MBImageService, backed by a PictureApi
 * that wraps a PictureService client built by the container's APIBuilder.
 */
package com.belrevex.messageBox.di

import api.APIBuilder
import com.belrevex.messageBox.ImageService
import com.belrevex.messageBox.pictureservice.MBImageService
import com.belrevex.messageBox.pictureservice.PictureApi
import com.belrevex.messageBox.pictureservice.PictureService
import com.belrevex.messageBox.pictureservice.PictureSource
import org.koin.dsl.module

object MessageBoxSdkModule {
    val module = module {
        single<ImageService> { MBImageService(get<PictureSource>()) }
        // Koin resolves get() lazily, so this order is fine, but APIBuilder must be available in
        // the container when first resolved.
        single<PictureSource> { PictureApi(get<APIBuilder>().create(PictureService::class.java)) }
    }
}
