package formatting

import java.net.URI

/** The first word of a person's name, or null for a missing or blank name. */
fun firstNameOrNull(name: String?): String? =
    name?.trim()?.split(Regex("\\s+"))?.firstOrNull()?.takeIf { it.isNotEmpty() }

/** The host of [url] (e.g. "example.com"), or null when it has none or cannot be parsed. */
fun urlHostOrNull(url: String?): String? =
    url?.trim()?.let { runCatching { URI(it).host }.getOrNull() }?.takeIf { it.isNotBlank() }
