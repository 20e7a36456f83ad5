/*
 * Rewrites image URLs to use https. At construction it also builds a host regex from a
 * comma-separated preference list and holds a fixed table of image size options.
 */
package image.loading

import android.content.Context
import app.prefs2.PreferenceStore
import java.util.regex.Pattern

class ImageUrlBuilder(
    context: Context,
    private val prefs: PreferenceStore = PreferenceStore(),
    private val appContext: Context = context.getApplicationContext()
) {
    private val imageOptions = listOf(
        ImageOption(14, 64, 64),
        ImageOption(0, 96, 96),
        ImageOption(26, 140, 140),
        ImageOption(2, 200, 200),
        ImageOption(62, 225, 225),
        ImageOption(35, 300, 300),
        ImageOption(1, 400, 400),
        ImageOption(12, 500, 500),
        ImageOption(58, 640, 640),
        ImageOption(59, 960, 960),
        ImageOption(45, 1200, 1200),
        ImageOption(57, 1600, 1600)
    )

    /**
     * The host list is read from preferences once, when the builder is created, and joined with
     * "|" into one alternation pattern.
     */
    private val hostPattern = Pattern.compile(getWhitelistHosts().joinToString("|"))

    private fun getWhitelistHosts(): Set<String> = prefs.getString(
        appContext,
        "GumtreeWhiteListUrlKey",
        "images.example,media-dev.example,media.example,marketplace.example,cdn.example"
    ).split(",").toSet()

    fun toSecureUrl(url: String): String {
        return if (url.lowercase().startsWith("https")) url else url.replaceFirst("(?i)^(http)".toRegex(), "https")
    }

    private data class ImageOption(
        val imageId: Int,
        val maxWidth: Int,
        val maxHeight: Int
    )
}
