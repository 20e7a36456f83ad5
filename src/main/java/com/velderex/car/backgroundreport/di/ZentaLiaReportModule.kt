/*
 * Declares a Koin module holding one shared ZentaLiaReportRepository instance.
 */
package com.velderex.car.backgroundreport.di

import com.velderex.car.backgroundreport.api.ZentaLiaReportRepository
import org.koin.core.module.Module
import org.koin.dsl.module

object ZentaLiaReportModule {
    val module: Module =
        module {
            single {
                // get() resolves the argument by type from another loaded module.
                ZentaLiaReportRepository(get())
            }
        }
}
