package app.fenrezo

import di.module.a_2

/**
 * Configuration DSL for module
 */
fun createModule(
    createdAtStart: Boolean = false,
    moduleDeclaration: a_2.() -> Unit
): a_2 {
    // apply runs the declaration on the new module and returns that same instance.
    return a_2(createdAtStart).apply(moduleDeclaration)
}
