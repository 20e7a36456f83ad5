/*
 * Koin module that registers one singleton ReportServiceHolder, built from the ApiServiceFactory
 * that Koin resolves through get().
 */
package app.user.module

import app.api.result.ApiServiceFactory
import car.report.ReportServiceHolder
import org.koin.core.module.Module
import org.koin.dsl.module

object UserServiceModule {

  val module: Module = module {
    single { createUserService(get()) }
  }

  private fun createUserService(apiServiceFactory: ApiServiceFactory): ReportServiceHolder =
    ReportServiceHolder(apiServiceFactory)
}
