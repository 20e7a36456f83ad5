/*
 * Chooses the Koin scope for an Android component: the component's own scope when it carries one,
 * and otherwise the root scope of a Koin instance.
 */
package koin.ext

import android.content.ComponentCallbacks
import org.koin.android.scope.AndroidScopeComponent
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.context.GlobalContext
import org.koin.core.scope.Scope

@OptIn(KoinInternalApi::class)
fun ComponentCallbacks.getKoinScope(): Scope {
    return when (this) {
        is AndroidScopeComponent -> this.scope
        is KoinScopeComponent -> this.scope
        is KoinComponent -> this.getKoin().scopeRegistry.rootScope
        else -> {
            GlobalContext.get().scopeRegistry.rootScope
        }
    }
}
