package datastore.corruption

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.CorruptionHandler

/**
 * A [CorruptionHandler] that uses the [produceNewData] method to create new data
 * when an error occurs.
 *
 * @param T The type of the data to be handled.
 * @property produceNewData The method that produces new data when an error occurs.
 */
internal class ProducingCorruptionHandler<T>(
    private val produceNewData: (
        ex: CorruptionException
    ) -> T
) : CorruptionHandler<T> {
    /**
     * DataStore writes the returned value in place of the corrupt contents. If produceNewData
     * throws, that exception reaches the DataStore caller.
     */
    override suspend fun handleCorruption(ex: CorruptionException): T {
        return produceNewData.invoke(ex)
    }
}
