package koin.viewmodel

/**
 * Runs koin.c with scopeId when closed. It is registered through addCloseable.
 */
class ScopeCloser(private val scopeId: String, private val koin: tg0.a_2) : AutoCloseable {
    override fun close() {
        koin.c(this.scopeId)
    }
}
