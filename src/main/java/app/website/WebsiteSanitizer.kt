package app.website

import java.net.URI
import java.util.Locale
import timber.log.Timber

// A default title and URL for sanitization fallback
private const val DEFAULT_TITLE = "Example Market: Australia's Marketplace. Find a car, job, furniture & more"
private const val DEFAULT_URL = "https://www.market.example/"

private val TAG = "WebsiteDetails"

class WebsiteSanitizer (title: String?, url: String?) {

    private fun sanitizeUrl(url: String?): String? {
        if (url.isNullOrEmpty()) return null

        // Define a list of allowed domains
        val allowedDomains = setOf(
            "rspca.org.au",
            "petinsurance.com.au",
            "calculate.fairwork.gov.au",
            "app.carinspect.com.au",
            "homely.com.au",
            "ppsr.gov.au",
            "carsguide.com.au",
            "market.example",
        )

        return try {
            // A malformed URL throws here and is caught below, yielding null. A URL with no host
            // also yields null.
            val uri = URI(url)

            // Extract host and handle nullability
            if (uri.scheme?.lowercase(Locale.ROOT) !in setOf("http", "https")) return null
            val host = uri.host?.lowercase(Locale.ROOT) ?: return null

            // Check if the host matches any allowed domain or is a subdomain of an allowed domain
            val isAllowed = allowedDomains.any { domain ->
                host == domain || host.endsWith(".$domain")
            }

            if (isAllowed) url else null
        } catch (e: Exception) {
            Timber.tag(TAG).w("URL sanitization failed. %s", e.message)
            null
        }
    }

    val defaultTitle: String = DEFAULT_TITLE
    val defaultUrl: String = DEFAULT_URL
    val title: String
    val url: String
    init {
        val sanitizedUrl = sanitizeUrl(url)

        if (sanitizedUrl == null) {
            // Log the failure
            Timber.tag(TAG).w("Sanitization failed for title: %s, URL: %s", title, url)
        }

        // The given title is kept only when its URL passed, so a rejected URL swaps title and URL
        // to the defaults together.
        this.title = if (sanitizedUrl != null) title ?: DEFAULT_TITLE else DEFAULT_TITLE
        this.url = sanitizedUrl ?: DEFAULT_URL
    }
}
