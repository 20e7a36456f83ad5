/*
 * Wraps values in Koin parameter holders so they can be handed to injected constructors.
 */
package app.navigation.factory

import org.koin.core.parameter.ParametersHolder

object NavigationActionFactory {
    fun empty(): ParametersHolder = ParametersHolder()
    /**
     * Values keep their vararg order, which Koin uses to match them positionally.
     */
    fun createParameters(vararg parameters: Any?): ParametersHolder = ParametersHolder(parameters.toMutableList())
}
