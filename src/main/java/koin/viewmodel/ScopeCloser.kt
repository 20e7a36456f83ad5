package koin.viewmodel

/**
 * Runs koin.deleteScope with scopeId when closed. It is registered through addCloseable.
 */
class ScopeCloser(private val scopeId: String, private val koin: org.koin.core.Koin) : AutoCloseable {
    override fun close() {
        koin.deleteScope(this.scopeId)
    }
}
