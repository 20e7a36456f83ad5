package app.navigation.factory

import app.navigation.factory.ParametersHolder

/**
 * Builds ParametersHolder instances without calling the constructor directly.
 */
object NavigationActionFactory {
    fun empty(): ParametersHolder = ParametersHolder()
    /**
     * Copies the varargs into a mutable list, and null arguments stay in it as entries.
     */
    fun of(vararg parameters: Any?): ParametersHolder = ParametersHolder(parameters.toMutableList())
}
