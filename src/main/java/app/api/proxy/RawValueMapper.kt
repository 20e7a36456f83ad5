package app.api.proxy

/**
 * Passes the raw value through unchanged, creating a new instance when it is null.
 */
class RawValueMapper<T>(private val clazz: Class<T>) : Mapper<T, T> {

    /**
     * A null response yields a fresh instance through Class.newInstance, which needs an accessible
     * no-arg constructor and throws otherwise.
     */
    override fun mapFromRaw(rawValue: T?): T {
        return rawValue ?: clazz.newInstance()
    }
}
