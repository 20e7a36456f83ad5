package kh0.kclass

import app.identity.KClassNameProvider
import kotlin.reflect.KClass

/**
 * Name of this [KClass], read from the cache or computed and cached on first use.
 */
val KClass<*>.cachedName: String
    get() = cache[this] ?: this.computeName()

/**
 * This always recomputes the name and overwrites any cached entry, so call cachedName to reuse
 * one.
 */
fun KClass<*>.computeName(): String = KClassNameProvider.nameOf(this).also {
    cache[this] = it
}

private val cache = KClassNameProvider.createNameCache()
