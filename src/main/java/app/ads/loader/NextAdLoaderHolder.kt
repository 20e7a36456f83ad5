package app.ads.loader

/**
 * The default is a fresh mutable map per instance, exposed through the read-only Map type.
 */
data class NextAdLoaderHolder(
    val loader: Map<String, Any> = mutableMapOf()
)
