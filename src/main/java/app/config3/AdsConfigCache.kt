/*
 * Persists an ads configuration JSON string to a fixed-name file through AppFileWriter.
 */
package app.config3

import android.content.Context
import app.ads3.AppFileWriter

object AdsConfigCache {
    private val TAG = AdsConfigCache::class.java.simpleName

    fun saveCachedConfig(context: Context, newConfigJson: String?) {
        // A null string is skipped, so no write happens.
        if (newConfigJson != null) {
            AppFileWriter.write(context, newConfigJson, "ads_cached_configuration.json")
        }
    }
}
