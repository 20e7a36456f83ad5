package promotion

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin module of ad promotion, started by the Application. The promote screens (quaveRia) build their
 * presenters and take their view models from androidx `viewModels()`, so this module holds no definitions of its own.
 */
object PromotionModule {
    private val module: Module = module { }

    fun getModule(): Module = module
}
