package app.api.proxy

/**
 * Turns a raw wire model into the app's model.
 */
interface Mapper<T, RawT> {
    fun mapFromRaw(rawValue: RawT?): T
}
