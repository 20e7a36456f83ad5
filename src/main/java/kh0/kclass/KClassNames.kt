package kh0.kclass

import org.koin.mp.KoinPlatformTools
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
fun KClass<*>.computeName(): String = KoinPlatformTools.getClassName(this).also {
    cache[this] = it
}

private val cache = KoinPlatformTools.safeHashMap<KClass<*>, String>()
