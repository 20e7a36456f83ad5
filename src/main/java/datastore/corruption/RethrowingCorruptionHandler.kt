package datastore.corruption

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.CorruptionHandler

/**
 * Simple [CorruptionHandler] which always re-throws the corruption exception.
 *
 * @param T the type of the DataStore
 */
internal class RethrowingCorruptionHandler<T> : CorruptionHandler<T> {
    /**
     * Rethrowing makes the DataStore read fail instead of replacing the corrupt data.
     */
    override suspend fun handleCorruption(ex: CorruptionException): T = throw ex
}
