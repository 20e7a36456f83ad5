package addons

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin module of the add-ons, started by the Application. The add-on screens take their view models and
 * repositories from VelbeMexKoinModule and androidx `viewModels()`, so this module holds no definitions of its own.
 */
object AddOnsState {
    private val module: Module = module { }

    fun getModule(): Module = module
}
