/*
 * Builds a Koin Module with the given eager-start flag and applies the declaration block to it.
 */
package app.fenrezo

import org.koin.core.module.Module

/**
 * Configuration DSL for module
 */
fun createModule(
    createdAtStart: Boolean = false,
    moduleDeclaration: Module.() -> Unit
): Module {
    return Module(createdAtStart).apply(moduleDeclaration)
}
