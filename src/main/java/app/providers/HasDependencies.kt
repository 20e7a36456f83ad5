package app.providers

import app.identity.KClassNameProvider
import tg0.a_2

interface HasDependencies {
    /**
     * The default getter looks up the provider on every read.
     */
    val provider: a_2
        get() = KClassNameProvider.defaultContext().get()
}
