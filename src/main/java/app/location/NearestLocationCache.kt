/*
 * Maps string keys to nullable nearest-location state flows in a synchronized Hashtable, which
 * rejects null keys and values.
 */
package app.location

import com.velderex.categorylocation.api.models.NearestLocationResult
import java.util.Hashtable
import kotlinx.coroutines.flow.MutableStateFlow

class NearestLocationCache {
    private val locationFlows = Hashtable<String, MutableStateFlow<NearestLocationResult?>>()
}
