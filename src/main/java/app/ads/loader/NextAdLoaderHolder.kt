package app.ads.loader

/**
 * The default is a fresh mutable map per instance: screens store a loader under a key and the
 * next screen reads it back.
 */
data class NextAdLoaderHolder(
    val loader: MutableMap<String, Any> = mutableMapOf()
)
