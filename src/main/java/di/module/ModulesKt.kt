/*
 * Flattens modules and their includes into one ordered set, and throws when a definition key
 * already exists.
 */
package di.module

import app.instance.InstanceFactory
import org.koin.core.error.DefinitionOverrideException

public fun collectAllModules(modules: List<Module>): Set<Module> {
    val result = LinkedHashSet<Module>()

    // Depth-first walk over the modules and everything they include.
    val stack = ArrayDeque(modules)

    // The stack is last-in first-out: for [A, B] where B includes C, B is taken first, then C,
    // then A, giving {B, C, A}.
    while (stack.isNotEmpty()) {
        val current = stack.removeLast()

        // Skipping seen modules makes repeats and include cycles end.
        if (!result.add(current)) continue

        for (included in current.includes) {
            if (included !in result) {
                stack.add(included)
            }
        }
    }

    return result
}

@PublishedApi
internal fun throwDefinitionOverride(
    factory: InstanceFactory<*>,
    mapping: String,
) {
    throw DefinitionOverrideException(
        "Already existing definition for ${factory.beanDefinition} at $mapping",
    )
}
