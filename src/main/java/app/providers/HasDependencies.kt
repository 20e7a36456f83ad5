/*
 * Gives implementers a Koin container, defaulting to the global one.
 */
package app.providers

import org.koin.core.Koin
import org.koin.core.context.GlobalContext

interface HasDependencies {
    val provider: Koin
        get() = GlobalContext.get()
}
