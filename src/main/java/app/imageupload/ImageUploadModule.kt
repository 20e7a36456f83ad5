/*
 * Registers a Koin module that holds one shared ImageUploadRepository.
 */
package app.imageupload

import app.api.result.ApiServiceFactory
import com.velderex.imageuploader.api.ImageUploadService
import com.velderex.imageuploader.repository.ImageUploadRepository
import org.koin.core.module.Module
import org.koin.dsl.module

object ImageUploadModule {

  val module: Module = module {
    single {
      // The first argument is resolved by type, and the second is an ImageUploadService built by
      // the resolved ApiServiceFactory.
      ImageUploadRepository(
        get(),
        get<ApiServiceFactory>().createPapiService(ImageUploadService::class.java)
      )
    }
  }
}
