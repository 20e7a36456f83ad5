/*
 * Holds JSON objects in one process-wide concurrent map keyed by token string; a later put
 * replaces the earlier value.
 */
package auth.cache

import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

object TokenCache {
    private val tokens = ConcurrentHashMap<String, JSONObject>()

    @JvmStatic
    operator fun get(accessToken: String): JSONObject? = tokens[accessToken]

    @JvmStatic
    fun put(
        key: String,
        value: JSONObject,
    ) {
        tokens[key] = value
    }
}
