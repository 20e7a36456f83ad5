/*
 * Returns whatever KClassNameProvider's current context holds, typed as a_2.
 */
package app.identity

import tg0.a_2

object IdentityProvider {

    fun getIdentity(): a_2 {
        return KClassNameProvider.currentContext().get()
    }
}
