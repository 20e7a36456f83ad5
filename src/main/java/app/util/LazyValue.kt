/*
 * Holds a value that get fills from the initializer on first use, unless initValue was given;
 * reload reruns the initializer.
 */
package app.util

class LazyValue<T>(
        initValue: T? = null,
        setValue: (() -> T)? = null
) {
    private val initializer: (() -> T)? = setValue
    private var value: T? = initValue

    fun get(): T {
        // A null value makes each get call the initializer again, and get throws if the value is
        // still null.
        if (value == null) {
            value = initializer?.invoke()
        }
        return value ?: error("Can't retrieve value for ")
    }

    fun reload(): T? {
        val reloaded = initializer?.invoke()
        value = reloaded
        return reloaded
    }
}
