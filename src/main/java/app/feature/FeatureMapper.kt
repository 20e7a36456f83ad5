/*
 * Turns an ad of type T into its active features and an optional type string, which
 * AdFeatureChecker consumes.
 */
package app.feature

abstract class FeatureMapper<T> {
    abstract fun mapFeatures(ad: T): List<ActiveFeature>
    abstract fun mapType(ad: T): String?

    data class ActiveFeature(
        private val display: String? = null,
        val name: String? = null,
        private val startDateTime: String? = null,
        private val endDateTime: String? = null
    )
}
