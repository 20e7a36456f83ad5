/*
 * Looks up the Android Context in a Koin scope and turns a missing definition into
 * MissingAndroidContextException.
 */
package app.di.android

import android.content.Context
import org.koin.android.error.MissingAndroidContextException
import org.koin.core.error.NoDefinitionFoundException
import org.koin.core.scope.Scope

/**
 * Resolve Android [Context] from the scope
 * @throws MissingAndroidContextException
 */
fun Scope.resolveAndroidContext(): Context {
    try {
        // Asks by class alone, with no qualifier and no parameters, so the lookup targets an
        // unqualified Context definition.
        return get(Context::class, null, null)
    } catch (e: NoDefinitionFoundException) {
        throw MissingAndroidContextException("Can't resolve Context instance. Please use androidContext() function in your KoinApplication configuration.")
    }
}
