/*
 * Offers hooks for an Android context and an OkHttp client builder; both do nothing.
 */
package app.config

import android.content.Context
import okhttp3.OkHttpClient

object HttpClientSetup {
    fun configureContext(context: Context) {
        // No-op
    }

    fun configureClient(builder: OkHttpClient.Builder) {
        // No-op
    }
}
